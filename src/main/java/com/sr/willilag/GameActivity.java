package com.sr.willilag;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

/**
 * The launcher. Lists the games, and a tap on a game opens its server list.
 */
public class GameActivity extends AppCompatActivity {

	private Variables vars = new Variables();
	private ImageResize imgRes = new ImageResize();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);

		// Get resized images of the games
		int len = vars.gamesImages.length;
		Bitmap[] bitmaps = new Bitmap[len];
		for(int i=0; i<len; i++)
			bitmaps[i] = imgRes.decodeSampledBitmapFromResource(getResources(), vars.gamesImages[i], 64, 64);

		ListView gameListView = (ListView)findViewById(R.id.gameListView);
		gameListView.setAdapter(new GamesCustomAdapter(this, vars.games, bitmaps));
		gameListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position is the game id that ServerActivity reads
				Intent i = new Intent(view.getContext(), ServerActivity.class);
				i.putExtra("game", String.valueOf(position));
				startActivity (i);
			}

		});
	}
}
