/*
 * Shows the servers of one chosen game and measures each one's round-trip time with the system
 * ping command, updating rows as results arrive. The work runs as a chain of AsyncTasks:
 * NameResolver resolves every host, then starts CheckAvailability, which pings one fixed host to
 * test general reachability. Only on success does that check start PingICMP, which pings each
 * server in turn. All stages read and write the shared items list that PingItemAdapter displays.
 * Each stage continues only while its running flag is set, so StopAll halts the chain by clearing
 * the flags and cancelling the tasks.
 */
package com.sr.willilag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ServerActivity extends AppCompatActivity {

	private static final String TAG ="MYLOG";
	private SwipeRefreshLayout swipeContainer;
	private ListView serverListView;
	/**
	 * Shared by the adapter and all three tasks. This exact list instance must be kept, since the
	 * adapter was built over it and only sees changes made in place.
	 */
	final ArrayList<PingerItem> items = new ArrayList<PingerItem>();
	PingItemAdapter pia = null;
	private String[][] serverIPS;
	private Variables vars = new Variables();
	private String [] games = vars.gamesShort;
	private int[] latencyImages = vars.latencyImages;
	private Bitmap[] resizedLatencyImages;
	private ImageResize imgRes = new ImageResize();
	/**
	 * One flag per stage, set just before its task is started and checked inside the task's loops
	 * and progress handlers.
	 */
	private boolean NameResolverRunning = false;
	private boolean CheckAvailabilityRunning = false;
	private boolean PingICMPRunning = false;
	/**
	 * Counts failed reachability checks during this activity's life; from the third failure on,
	 * the toast text changes.
	 */
	private int eConnecting = 0;
	/**
	 * Initial instances let StopAll cancel them even before any stage has run. An AsyncTask
	 * executes only once, so every start creates a fresh one.
	 */
	NameResolver NRTask = new NameResolver();
	CheckAvailability CATask = new CheckAvailability();
	PingICMP ICMPTask = new PingICMP();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_activity);

		// Get resized images of latency
		int len = latencyImages.length;
		resizedLatencyImages = new Bitmap[len];
		// Each latency icon is requested at 70 by 70 and keeps the index it has in latencyImages,
		// which the adapter picks by result band.
		for(int i=0; i<len; i++)
			resizedLatencyImages[i] = imgRes.decodeSampledBitmapFromResource(getResources(), latencyImages[i], 70, 70);

		//Initiate banner admob ads
		AdView mAdView = (AdView) findViewById(R.id.adViewServer);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		//Create a new adapter
		pia = new PingItemAdapter (this);

		try{
			// SwipeRefreshListener for server listview
			swipeContainer =  (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
			
			// Setup refresh listener which triggers new data loading
			swipeContainer.setOnRefreshListener(new OnRefreshListener() {				
				@Override
				public void onRefresh() {
					refreshListView();
				}
			});

			// Configure the refreshing colors
			swipeContainer.setColorSchemeResources(
					android.R.color.holo_blue_bright, 
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light, 
					android.R.color.holo_red_light);

			// Get the id of the selected game
			final String passedGameID = getIntent().getExtras().getString("game");


			// Get game server list
			if(Integer.parseInt(passedGameID)==0){
				serverIPS = vars.csgoServerIPS;
			}else if(Integer.parseInt(passedGameID)==1){
				serverIPS = vars.dotaServerIPS;
			}else if(Integer.parseInt(passedGameID)==2){
				serverIPS = vars.lolServerIPS;
			}else if(Integer.parseInt(passedGameID)==3){
				serverIPS = vars.wotServerIPS;
			}else if(Integer.parseInt(passedGameID)==4){
				serverIPS = vars.wowpServerIPS;
			}else if(Integer.parseInt(passedGameID)==5){
				serverIPS = vars.wowsServerIPS;
			}

			// Set the host server names in the listview rows
			int serverCount = serverIPS.length;

			// Every row starts with its label from column 0 and the default pending result, so it
			// shows a progress bar until a stage writes a result. An id outside 0 to 5 leaves
			// serverIPS null, and the length read above throws into the empty catch.
			for (int i=0;i<serverCount;i++){
				PingerItem pi = new PingerItem();
				pi.gameserver = serverIPS[i][0];
				items.add(i,pi);
			}

			serverListView = (ListView)findViewById(R.id.serverListView);
			serverListView.setAdapter(pia);
			serverListView.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					view.setSelected(true);
					Intent i = new Intent(view.getContext(), DetailActivity.class);
					// Both extras are strings; the position indexes the same server array this
					// list was built from.
					i.putExtra("server", String.valueOf(position));
					i.putExtra("game", String.valueOf(passedGameID));
					startActivity (i);
				}

			});

			// Create action bar
			String passedGame = games[Integer.parseInt(passedGameID)];
			LoadActionBar(passedGame);

		}catch (Exception e){
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		try {
			// Resolution starts on every onStart, so returning to the activity measures the
			// servers again. Without a network every row gets 99999, which the adapter shows as
			// FAILED.
			if(CheckNetworkConnection()){
				NameResolverRunning = true;
				NRTask = new NameResolver();
				NRTask.execute(serverIPS);
			}else{
				for(int i=0; i<items.size(); i++){
					items.get(i).result = 99999L;
				}
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
				pia.notifyDataSetChanged();
			}
		}catch(Exception e){
		}
	}
	// When user refresh list
	public void refreshListView(){
		try{
			// Old tasks are cancelled before the list is emptied and refilled with pending rows.
			StopAll();
			// Clear all
			items.clear();

			// Rebuild Listview and set host server info
			int serverCount = serverIPS.length;

			for (int i=0;i<serverCount;i++){
				PingerItem pi = new PingerItem();
				pi.gameserver = serverIPS[i][0];
				items.add(i,pi);
			}

			// Reattach the adapter
			serverListView.setAdapter(pia);

			// Resolve hostnames if internet connection available, then check availability of server if no error connecting.
			try {
				if(CheckNetworkConnection()){
					NameResolverRunning = true;
					NRTask = new NameResolver();
					NRTask.execute(serverIPS);
				}else{
					for(int i=0; i<items.size(); i++){
						items.get(i).result = 99999L;
					}
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
					pia.notifyDataSetChanged();
				}
			}catch(Exception e){
			}

			// Tell SwipeRefreshLayout that the refresh has finished.
			swipeContainer.setRefreshing(false);
		}catch(Exception e){
		}
	}

	// Make sure the user has internet connection.
	private boolean CheckNetworkConnection(){
		boolean haveConnection = false;
		try{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network. The resulting
			// exception is caught, and the method reports false.
			if (netInfo.isConnected()){
				haveConnection = true;
			}
		}catch (Exception e){

		}
		return haveConnection;

	}

	public void LoadActionBar(String absTitle){

		ActionBar actionBar = getSupportActionBar();
		// Replaces the standard title with the abs_layout custom view, whose text view then gets
		// the game's short name.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.abs_layout);

		TextView absActionBarTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.absActionBarTitle);
		absActionBarTitle.setText(absTitle);

		actionBar.setDisplayShowTitleEnabled(false);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Tasks are stopped after the default back handling, so no stage keeps pinging once the
		// screen is left.
		StopAll();
	}
	// Stop all tasks
	public void StopAll(){
		// Flags are cleared before cancelling, so progress handlers already queued on the UI
		// thread see them false and start no next stage.
		NameResolverRunning = false;
		CheckAvailabilityRunning = false;
		PingICMPRunning = false;

		NRTask.cancel(true);
		CATask.cancel(true);
		ICMPTask.cancel(true);
		// cancel(true) only interrupts the worker thread. stop also destroys a ping process whose
		// output the loop may be blocked reading.
		ICMPTask.stop();
	}
	
 	// Adapter for PingerItem
	class PingItemAdapter extends ArrayAdapter<PingerItem>{
		Activity context;

		PingItemAdapter (Activity context){
			// Built over the activity's items list itself, so notifyDataSetChanged after in-place
			// edits is enough to redraw.
			super(context, R.layout.servers_row, items);
			this.context = context;
		}

		// Row view holder for better performance
		protected class ServerViewWrapper{
			TextView GameServer;
			TextView Latency;
			ImageView LatencyImage;
			ProgressBar LatencyBar;

		} 
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ServerViewWrapper wrapper = null;

			// Rows are inflated once, and their four child views are kept in a holder tag. Because
			// recycled rows reuse the holder, every branch below must set all of the fields it
			// shows.
			if (row == null)
			{
				row = context.getLayoutInflater().inflate(R.layout.servers_row, null);

				wrapper = new ServerViewWrapper();
				wrapper.GameServer=(TextView) row.findViewById(R.id.ServerTextView);
				wrapper.Latency=(TextView) row.findViewById(R.id.LatencyTextView);
				wrapper.LatencyImage=(ImageView) row.findViewById(R.id.LatencyImageView);
				wrapper.LatencyBar=(ProgressBar)row.findViewById(R.id.LatencyBar);
				row.setTag(wrapper);
			}
			else
			{
				wrapper = (ServerViewWrapper)row.getTag();
			}

			PingerItem pi = items.get(position);
			long result = pi.result;

			// Result bands are 0 FAILED, 1-99 image 0, 100-199 image 1, 200-999 image 2, and
			// 1000-99999 FAILED. From 100000 up the row is still pending and shows its progress bar.
			if(result==0){
				wrapper.LatencyBar.setVisibility(View.GONE);
				wrapper.Latency.setVisibility(View.VISIBLE);
				wrapper.Latency.setText("FAILED");
				wrapper.LatencyImage.setImageBitmap(resizedLatencyImages[4]);

			}else if(result<100){
				wrapper.LatencyBar.setVisibility(View.GONE);
				wrapper.Latency.setVisibility(View.VISIBLE);
				wrapper.Latency.setText(String.valueOf(result)+"ms");
				wrapper.LatencyImage.setImageBitmap(resizedLatencyImages[0]);

			}else if(result>99 & result<200){
				wrapper.LatencyBar.setVisibility(View.GONE);
				wrapper.Latency.setVisibility(View.VISIBLE);
				wrapper.Latency.setText(String.valueOf(result)+"ms");
				wrapper.LatencyImage.setImageBitmap(resizedLatencyImages[1]);

			}else if(result>199 & result<1000){
				wrapper.LatencyBar.setVisibility(View.GONE);
				wrapper.Latency.setVisibility(View.VISIBLE);
				wrapper.Latency.setText(String.valueOf(result)+"ms");
				wrapper.LatencyImage.setImageBitmap(resizedLatencyImages[2]);

			}else if(result>999 & result<100000){
				wrapper.LatencyBar.setVisibility(View.GONE);
				wrapper.Latency.setVisibility(View.VISIBLE);
				wrapper.Latency.setText("FAILED");
				wrapper.LatencyImage.setImageBitmap(resizedLatencyImages[4]);
			}else{
				wrapper.LatencyBar.setVisibility(View.VISIBLE);
				wrapper.Latency.setVisibility(View.GONE);
				// Clearing the image keeps a recycled row from showing a previous row's icon while
				// it is pending.
				wrapper.LatencyImage.setImageDrawable(null);
			}

			wrapper.GameServer.setText(pi.gameserver);

			// Same alternating colours as the game list.
			if(position%2==1){
				row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			}else{
				row.setBackgroundColor(Color.parseColor("#E6E6EF"));
			}


			return(row);
		}
	}

	//Check availability of the server, and then continue if server is available
	class CheckAvailability extends AsyncTask<String, Integer, Void>{

		@Override
		protected Void doInBackground (String... params){
			// Sends a single ping to one fixed host. Exit status 0 means a reply came back, and
			// the outcome goes to the UI thread as progress 1 or 0.
			Boolean reachable = false;

			try{
				if(CheckAvailabilityRunning){
					Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.com");
					int returnVal = p1.waitFor();
					p1.destroy();
					reachable = (returnVal==0);
					if(reachable){
					publishProgress(1);
				}else{
					publishProgress(0);
				}
				}
			}catch (IOException e){
			}catch (InterruptedException e){
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... i){
			if(CheckAvailabilityRunning){
				if(i[0]==0){
					if(CheckAvailabilityRunning){
						// The first and second failures suggest swiping to refresh; the third and
						// later ones say the ping reply may be blocked.
						eConnecting = eConnecting+1;
						if (eConnecting<3){
							Toast.makeText(getApplicationContext(), "Error Connecting, Swipe to Refresh", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getApplicationContext(), "Your ICMP Ping Response Might Be Blocked", Toast.LENGTH_LONG).show();
						}
						for (int iii=0; iii<items.size(); iii++){
							PingerItem pi = items.get(iii);
							// 6666 falls in the 1000 to 99999 band, so every row turns to FAILED.
							pi.result = 6666L;
							items.set(iii, pi);
						}
						pia.notifyDataSetChanged();
					}
				}else if (i[0]==1){
					if(CheckAvailabilityRunning){
						// Per-server pinging starts only after the general check succeeded. It is
						// started from the UI thread, which AsyncTask.execute requires.
						PingICMPRunning = true;
						ICMPTask = new PingICMP();
						ICMPTask.execute();
					}
				}
			}
		}
	}

	// Resolve host names of the servers
	class NameResolver extends AsyncTask<String[][], Void, Void>{
		@Override
		protected Void doInBackground (String[][]... params){
			// params[0] is the server array passed to execute. Its rows line up with items index
			// for index because items was built from the same array.
			if(NameResolverRunning){
				String [][] passed = params[0];
				int l = passed.length;

				for (int i=0; i<l; i++){
					if(NameResolverRunning){
						PingerItem pi = items.get(i);
						// The first pass copies every host string onto its row, so the second pass
						// can match resolved addresses by hostname.
						pi.hostname = passed[i][1];
						items.set(i, pi);
					}
				}

				for(int i=0; i<l; i++){
					if(NameResolverRunning){
						try{
							// A blocking DNS lookup, or a parse for an IP literal. Each resolved
							// address goes to every row with the same hostname. A failed lookup
							// leaves ia null, so PingICMP gives that row 0.
							InetAddress ia = InetAddress.getByName(passed[i][1]);
							for (int ii = 0; ii<items.size(); ii++){
								PingerItem pi = items.get(ii);
								if(pi.hostname.equals(passed[i][1])){
									pi.ia = ia;
									items.set(ii, pi);
								}
							}

						}catch (UnknownHostException e){
						} catch (Exception e){
						}
					}
				}
				// Fires once after all lookups, whether or not any host resolved, and moves the
				// chain on in onProgressUpdate on the UI thread.
				publishProgress();
			}
			return null;			
		}
		@Override
		protected void onProgressUpdate(Void... values){
			if(NameResolverRunning){
				CheckAvailabilityRunning = true;
				CATask = new CheckAvailability();
				CATask.execute();
			}
		}
	}

	class PingICMP extends AsyncTask<String, Void, Void>{

		/**
		 * Kept so stop() can destroy the ping child process from the UI thread while this task
		 * reads its output.
		 */
		Process mProcess;

		public void stop(){
			if (mProcess != null){
				mProcess.destroy();
			}
			cancel(true);
		}

		@Override
		protected Void doInBackground(String... params){

			if(PingICMPRunning){

				for (int i=0; i<items.size(); i++){
					if(PingICMPRunning){
						long avg=0;

						PingerItem pi = items.get(i);
						// Hosts that could not be resolved keep a failed result
						if(pi.ia != null){
						try{

							// InetAddress.toString gives "hostname/address", with an empty
							// hostname part for a literal. Splitting at the first slash and taking
							// index 1 therefore yields the numeric address.
							String s = pi.ia.toString();
							String st[] = s.split("/", 2);
							String host = st[1];

							mProcess = Runtime.getRuntime().exec("ping -c 1 "+host);
							BufferedReader stdInput = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
							String receivedLine;		
							int Count = 1;

							// The sixth line of the ping output holds the round-trip statistics
							while((receivedLine = stdInput.readLine()) != null){
								if (Count==6){
									// For a line "rtt min/avg/max/mdev = 10.1/20.5/30.2/4.0 ms", a
									// split with limit 6 gives "rtt min", "avg", "max", "mdev =
									// 10.1", "20.5" and the rest. Index 4 is the average, 20.5,
									// which rounds to 21.
									String es[] = receivedLine.split("/", 6);
									String rest = es[4].trim();
									avg = Math.round(Float.parseFloat(rest));
								}
								Count++;

							}
						}catch (IOException e){
						}catch (RuntimeException e){
						}finally{
							// The process is destroyed on every path and the field is reset, so
							// stop() never acts on a finished process.
							if (mProcess != null){
								mProcess.destroy();
							}
							mProcess = null;
						}
						}
						// avg stays 0 when there is no address, no reply (the sixth line is then no
						// summary) or an IO error, and the adapter shows 0 as FAILED.
						pi.result = avg;
						items.set(i, pi);
						// One progress message per server, so rows turn from pending to a result
						// one at a time.
						publishProgress();
					}
				}			
			}
			return null;
		} 
		@Override
		protected void onProgressUpdate(Void... values){
			pia.notifyDataSetChanged();
		}
	}

			private class PingerItem{
				String gameserver=null;
				String hostname = null;
				InetAddress ia = null;
				/**
				 * 100000 is the first value of the pending band, so a new row shows its progress
				 * bar until a stage overwrites it.
				 */
				long result = 100000;
			}

}
