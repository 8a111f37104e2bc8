/*
 * Supplies one row per game for a list view, showing the name and bitmap at that position and
 * giving rows alternating backgrounds. Rows are recycled through convertView, and a small holder
 * stored as the row's tag caches its two child views, so each inflated row looks them up at most
 * once.
 */
package com.sr.willilag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Backs the game list. gameNames and gameImages are parallel arrays indexed by list position.
 */
public class GamesCustomAdapter extends BaseAdapter{

	String [] gameNames;
	Activity gameContext;
	Bitmap [] gameImages;
	private static LayoutInflater inflater=null;

	/**
	 * The arrays are kept as passed, and gameImages must be at least as long as games, because
	 * getCount counts names only.
	 */
	public GamesCustomAdapter(GameActivity gameActivity, String[] games, Bitmap[] gamesImages) {

		gameNames = games;
		gameContext=gameActivity;
		gameImages = gamesImages;
		inflater = ( LayoutInflater )gameContext.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return gameNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a name or bitmap, so a caller of getItem gets an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		GameViewWrapper wrapper = null;
		
		   if (row == null)
		   {
		      row = gameContext.getLayoutInflater().inflate(R.layout.game_row, null);
		      wrapper = new GameViewWrapper (row);
		      row.setTag (wrapper);
		   }
		   else
		   {
		      wrapper = (GameViewWrapper)row.getTag();
		   }
		   
		   wrapper.getViewGameName().setText(gameNames[position]);
		   wrapper.getViewGameImage().setImageBitmap(gameImages[position]);
		
		// Odd positions get the lighter grey and even ones the blue-grey. The colour is set on
		// every call because a recycled row still carries its old background.
		if(position%2==1){
			row.setBackgroundColor(Color.parseColor("#F2F2F2"));
		}else{
			row.setBackgroundColor(Color.parseColor("#E6E6EF"));
		}


		return row;
	}
	private static class GameViewWrapper{
		   
		   View base;
		   TextView GameName = null;
		   ImageView GameImage = null;
		   GameViewWrapper(View base){
			   this.base=base;
		   }
		   
		   TextView getViewGameName(){
			   
			   // Looked up on first use, then reused for every later bind of this row.
			   if (GameName==null){
				   GameName =(TextView) base.findViewById(R.id.gameTextView);
			   }
			   return(GameName);
		   }
		   ImageView getViewGameImage(){
			   if(GameImage==null){
				   GameImage=(ImageView) base.findViewById(R.id.gameImageView);
			   }
			   return(GameImage);
		   }
		}
	
}
