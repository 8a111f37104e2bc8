/*
 * Shows live ping statistics for one game server chosen by the "game" and "server" intent extras,
 * and shows ads beside them. onCreate looks up the server row, pre-scales the latency icons and
 * starts the NameResolver task. That task resolves the host and then pings it once per cycle on a
 * background thread. Each result goes into the shared field result and is reported with
 * publishProgress. onProgressUpdate runs on the UI thread: it shifts the four-slot history,
 * updates the counters, loss percentage and average, and picks an icon for each slot. The
 * lifecycle callbacks pause, stop and restart this loop through sCounter, AdShowing and
 * NameResolverRunning, which both threads read.
 */
package com.sr.willilag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailActivity extends AppCompatActivity {

    /**
     * An AsyncTask instance can be executed only once, so onRestart assigns a fresh NameResolver
     * here before starting it again.
     */
    NameResolver NRTask = new NameResolver();

    private Variables vars = new Variables();
    /**
     * Icon indexes as chosen in onProgressUpdate: 0 for 2–99 ms, 1 for 100–199 ms, 2 for 200–999
     * ms, 3 for a value of 0 and 4 for failures, which are stored as 1000 or more.
     */
    private int[] latencyImages = vars.latencyImages;
    private ImageResize imgRes = new ImageResize();

    /**
     * Each row describes one server: column 0 is the name shown in the action bar and column 1 is
     * the host handed to NameResolver.
     */
    private String serverIPS[][];

    InterstitialAd interstitial;

    TextView pingText;
    TextView pPingText;
    TextView ppPingText;
    TextView pppPingText;

    TextView SentCounter;
    TextView ReceivedCounter;
    TextView LostCounter;
    TextView LossPercentage;
    TextView Average;

    ImageView pingImage;
    ImageView pPingImage;
    ImageView ppPingImage;
    ImageView pppPingImage;

    /**
     * Both arrays are indexed like latencyImages. The 210 set is for the large current-ping icon
     * and the 70 set is for the three history slots.
     */
    private Bitmap resizedLatencyImages70[];
    private Bitmap resizedLatencyImages210[];
    int pingImageWidth;

    Bundle serverData;
    String passedServer;
    String serverIP;
    String passedGameID;
    String passedServerID;

    /**
     * Four-slot history, newest first: current, then first, second and third older. Each Int
     * drives the icon choice and each Str is the displayed text.
     */
    long currentPingInt;
    String currentPingStr;
    long firstPingInt;
    String firstPingStr;
    long secondPingInt;
    String secondPingStr;
    long thirdPingInt;
    String thirdPingStr;

    /**
     * Number of the ping being reported, starting at 1. The background loop runs while it is above
     * 0, and only onProgressUpdate increments it. onStop sets it to 0 to end the loop.
     */
    volatile int sCounter;
    int rCounter;
    int lCounter;
    /**
     * Holds sCounter across onStop so that onRestart can continue the sent count instead of
     * starting over.
     */
    int savedSCounter;

    float lossPers;

    int pingTotal;
    int avgLatency;

    /**
     * AdShowing is true whenever the activity is paused, which includes an interstitial covering
     * it. While it is true the background loop stops sending pings.
     */
    volatile boolean NameResolverRunning = false;
    volatile boolean AdShowing = false;
    boolean Suspended = false;

    /**
     * Latest ping time in ms, written by the background thread just before publishProgress. A
     * value of 0 means lost. The starting value 100000 marks that no ping has set it yet, and
     * onProgressUpdate checks for that case at its end.
     */
    long result = 100000;
    /**
     * Holds only the successful readings. The average is recomputed from the whole list on every
     * update.
     */
    List<Long> allPings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_server_activity);

        // Every icon array below is sized to this count, so the index rules hold for each of them.
        int len = latencyImages.length;
        pingText = (TextView) findViewById(R.id.pingTextView);
        pPingText = (TextView) findViewById(R.id.pPingTextView);
        ppPingText = (TextView) findViewById(R.id.ppPingTextView);
        pppPingText = (TextView) findViewById(R.id.pppPingTextView);

        SentCounter = (TextView) findViewById(R.id.sentTextView);
        ReceivedCounter = (TextView) findViewById(R.id.receivedTextView);
        LostCounter = (TextView) findViewById(R.id.lostTextView);
        LossPercentage = (TextView) findViewById(R.id.lossPercTextView);
        Average = (TextView) findViewById(R.id.averageTextView);

        pingImage = (ImageView) findViewById(R.id.pingImageView);
        pPingImage = (ImageView) findViewById(R.id.pPingImageView);
        ppPingImage = (ImageView) findViewById(R.id.ppPingImageView);
        pppPingImage = (ImageView) findViewById(R.id.pppPingImageView);

        // Pre-Size images to improve performance
        resizedLatencyImages70 = new Bitmap[len];
        resizedLatencyImages210 = new Bitmap[len];
        final Resources res = getResources();

        pingImageWidth = pingImage.getWidth();

        // Each icon is decoded once here, so each update only swaps bitmaps and does no decoding.
        for(int i = 0; i < len; i++) {
            resizedLatencyImages70[i] = imgRes.decodeSampledBitmapFromResource(res, latencyImages[i], 100, 70);
            resizedLatencyImages210[i] = imgRes.decodeSampledBitmapFromResource(res, latencyImages[i], pingImageWidth, 210);
        }

        // Start creating ad request
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Callbacks for when the ad is closed -> Request new ad
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

        // Create ad for top of screen
        AdView mAdView = (AdView) findViewById(R.id.adViewDetail);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Store variables that were passed in with the intent
        serverData = getIntent().getExtras();
        passedGameID = serverData.getString("game");
        passedServerID = serverData.getString("server");

        // Resets every statistic so the first update starts from empty history, where " - " marks
        // a slot with no reading yet.
        sCounter = 0;
        rCounter = 0;
        lCounter = 0;
        avgLatency = 0;
        lossPers = 0;
        pingTotal = 0;
        currentPingStr = " - ";
        firstPingStr = " - ";
        secondPingStr = " - ";
        thirdPingStr = " - ";

        // Things to do when the Activity is being opened
        if (serverData != null) {
            // Check which server name & ID from which game has been passed, so the correct IP can be received from Variables.java
            if (Integer.parseInt(passedGameID) == 0) {
                serverIPS = vars.csgoServerIPS;
            } else if (Integer.parseInt(passedGameID) == 1) {
                serverIPS = vars.dotaServerIPS;
            } else if (Integer.parseInt(passedGameID) == 2) {
                serverIPS = vars.lolServerIPS;
            } else if (Integer.parseInt(passedGameID) == 3) {
                serverIPS = vars.wotServerIPS;
            } else if (Integer.parseInt(passedGameID) == 4) {
                serverIPS = vars.wowpServerIPS;
            } else if (Integer.parseInt(passedGameID) == 5) {
                serverIPS = vars.wowsServerIPS;
            }

            // The server extra is used directly as a row index into the chosen table.
            passedServer = serverIPS[Integer.parseInt(passedServerID)][0];
            serverIP = serverIPS[Integer.parseInt(passedServerID)][1];

            LoadActionBar(passedServer);
            // Set before the task starts, because doInBackground does nothing unless sCounter is
            // above 0 and NameResolverRunning is true.
            sCounter = 1;

            // Start the Resolver Task, if there is an internet connection available
            if (CheckNetworkConnection()) {
                NameResolverRunning = true;

                // From Honeycomb on, execute() runs tasks one at a time on a shared serial
                // executor. The thread-pool executor lets this long-running loop run without
                // waiting behind other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    NRTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverIP);
                }
                else {
                    NRTask.execute(serverIP);
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                pingText.setText("FAILED");
                pPingText.setText("FAILED");
                ppPingText.setText("FAILED");
                pppPingText.setText("FAILED");

                // Index 4 is the failure icon. With no connection all four slots show it and no
                // task is started.
                pingImage.setImageBitmap(resizedLatencyImages210[4]);
                pPingImage.setImageBitmap(resizedLatencyImages70[4]);
                ppPingImage.setImageBitmap(resizedLatencyImages70[4]);
                pppPingImage.setImageBitmap(resizedLatencyImages70[4]);
            }
        }
    }

    /**
     * Builds a fresh request each time. It is called once at startup and again after each
     * interstitial is closed.
     */
    private void requestNewInterstitial() {
        AdRequest iadRequest = new AdRequest.Builder().build();
        interstitial.loadAd(iadRequest);
    }

    /**
     * Replaces the default title with the abs_layout custom view and puts the server name in its
     * absActionBarTitle text.
     */
    public void LoadActionBar(String absTitle) {
        // Set custom ActionBar showing the server name
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.abs_layout);
        TextView absActionBarTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.absActionBarTitle);
        absActionBarTitle.setText(absTitle);

        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Both the UI
     * thread and the ping loop call it before each ping.
     */
    private boolean CheckNetworkConnection(){
        boolean haveConnection = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetworkInfo() != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                haveConnection=true;
            }
        }
        return haveConnection;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The save has to happen before the reset, since onRestart puts savedSCounter back into
        // sCounter. With sCounter at 0 and AdShowing already set by onPause, both ping loops exit.
        savedSCounter = sCounter;
        sCounter = 0;
        NameResolverRunning = false;

        // cancel(true) interrupts the worker thread, which cuts short any sleep or process wait in
        // progress.
        NRTask.cancel(true);
        Suspended = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs when an interstitial covers the activity, so showing an ad pauses
        // pinging.
        AdShowing = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdShowing = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AdShowing = false;
        // Restarts pinging only if onStop really ran and a network is available. Suspended is
        // cleared either way, so a restart without a network leaves pinging off until the next
        // stop and restart.
        if(Suspended == true) {
            if(CheckNetworkConnection()) {
                sCounter = savedSCounter;
                NameResolverRunning = true;
                // Creates a fresh instance because the cancelled one cannot be executed again.
                NRTask = new NameResolver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    NRTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverIP);
                } else {
                    NRTask.execute(serverIP);
                }
            }
            Suspended = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Background side of the monitor. It runs one ping process at a time and reports each outcome
     * as "received", "lost" or "notreachable" through publishProgress.
     */
    class NameResolver extends AsyncTask<String,String,Void> {

        Process mProcess;

        /**
         * Destroying the current ping process makes its waitFor return, and cancel(true) then
         * interrupts the thread.
         */
        public void stop()
        {
            if (mProcess != null) {
                mProcess.destroy();
            }

            this.cancel(true);
        }

        /**
         * Resolves params[0] once, checks general reachability once, then loops: one ping, an
         * optional wait, then a report. The loop ends when sCounter drops to 0 or a checked
         * exception escapes. A NumberFormatException from parsing the reply passes through the
         * inner finally and is caught by the outermost catch, which also ends the task.
         */
        @Override
        protected Void doInBackground(String... params) {
            Log.i("MYLOG", "1");
            if(NameResolverRunning) {
                Log.i("MYLOG", "2");
                if (sCounter > 0) {
                    Log.i("MYLOG", "3");
                    if(NameResolverRunning) {
                        Log.i("MYLOG", "4");
                        try {
                            // Only DNS resolution happens here. An unknown host is reported as
                            // "notreachable" by the outer catch.
                            InetAddress ia = InetAddress.getByName(params[0]);
                            Log.i("MYLOG", "5");

                            try {
                                // Check general internet reachability first
                                Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.com");
                                // The ping command exits with 0 only when a reply came back, so a
                                // non-zero exit is taken as having no internet at all.
                                int returnVal = p1.waitFor();
                                p1.destroy();
                                boolean reachable = (returnVal == 0);
                                if (reachable) {
                                    if (NameResolverRunning) {
                                        // Keep pinging while the activity is active; pause while an ad is showing
                                        while (sCounter > 0) {
                                            // When AdShowing turns true this inner loop exits, and
                                            // the outer loop keeps checking sCounter without
                                            // sending pings until the ad is gone.
                                            while (!AdShowing) {
                                                if (CheckNetworkConnection()) {
                                                    try {
                                                        // InetAddress.toString() gives "hostname/address",
                                                        // so the text after the first "/" is the numeric
                                                        // address. This keeps each ping from doing its own
                                                        // name lookup.
                                                        String host = ia.toString();
                                                        host = host.split("/", 2)[1];

                                                        mProcess = Runtime.getRuntime().exec("ping -c 1 " + host);

                                                        // A non-zero exit means no reply within the single
                                                        // attempt, which goes to the "lost" branch below.
                                                        int returnValICMP = mProcess.waitFor();
                                                        boolean reachableICMP = (returnValICMP == 0);
                                                        if (reachableICMP) {

                                                            BufferedReader stdInput = new BufferedReader(
                                                                    new InputStreamReader(mProcess.getInputStream()));
                                                            // Count starts at 1, so the body acts only on the
                                                            // second line of output.
                                                            int Count = 1;
                                                            String s = null;

                                                            // The second output line holds the reply time
                                                            while ((s = stdInput.readLine()) != null) {
                                                                NameResolverRunning = true;

                                                                if (Count == 2) {
                                                                    // For a reply line ending in "time=23.4 ms", the
                                                                    // text after "time=" is "23.4 ms", the part before
                                                                    // the space is "23.4", and rounding gives 23. A
                                                                    // second line with no "time=" counts as lost.
                                                                    String aRes[] = s.split("time=", 2);
                                                                    if (aRes.length == 1) {
                                                                        result = 0L;
                                                                        publishProgress("lost");
                                                                    }
                                                                    else {
                                                                        String res = aRes[1].trim();
                                                                        String aRes2[] = res.split(" ", 2);
                                                                        String mRes = aRes2[0].trim();
                                                                        result = Math.round(Float.parseFloat(mRes));
                                                                        try {
                                                                            // The first ping (sCounter 1) is reported at once,
                                                                            // and every later one waits about a second, which
                                                                            // sets the ping rate.
                                                                            if(sCounter == 1) {
                                                                                // sleeps for 0 seconds
                                                                            }
                                                                            else {
                                                                                TimeUnit.MILLISECONDS.sleep(1000);
                                                                            }
                                                                        } catch (InterruptedException e) {
                                                                        } finally {
                                                                            // Reporting in finally means an interrupted sleep
                                                                            // still produces the update.
                                                                            publishProgress("received");
                                                                        }
                                                                    }
                                                                }
                                                                Count++;
                                                            }
                                                        } else {
                                                            // The wait here follows the same first-ping rule as
                                                            // a successful reply, so lost pings keep the same
                                                            // pace.
                                                            result = 0L;
                                                            try {
                                                                if(sCounter == 1) {
                                                                    // sleeps for 0 seconds
                                                                }
                                                                else {
                                                                    TimeUnit.MILLISECONDS.sleep(1000);
                                                                }
                                                            } catch (InterruptedException e) {
                                                            } finally {
                                                                publishProgress("lost");
                                                            }
                                                        }
                                                    } catch (IOException e) {
                                                    } finally {
                                                        // The process is destroyed and cleared after every
                                                        // attempt, so stop() only ever sees the ping that is
                                                        // running right now.
                                                        if (mProcess != null) {
                                                            mProcess.destroy();
                                                        }
                                                        mProcess = null;
                                                    }
                                                } else {
                                                    // Without a connection no ping is sent. The attempt
                                                    // counts as lost after a longer 3-second wait.
                                                    result = 0L;
                                                    try {
                                                        TimeUnit.MILLISECONDS.sleep(3000);
                                                    } catch (InterruptedException e) {
                                                    } finally {
                                                        publishProgress("lost");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        return null;
                                    }
                                }
                                else {
                                    // Ends the task after one report, so the UI gets one update
                                    // showing the failure.
                                    publishProgress("notreachable");
                                    return null;
                                }
                            } catch (IOException e) {
                            } catch (InterruptedException e) {
                            }
                        } catch (UnknownHostException e) {
                            // Reported like an unreachable network, and the task then ends through
                            // the final return.
                            publishProgress("notreachable");
                        } catch (Exception e) {
                        }

                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // An interstitial is shown on the 5th report and on every 40th (40, 80, ...), but only
            // when one is loaded and no ad is already up.
            if(sCounter == 5 && !AdShowing) {
                if(interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
            else if(sCounter % 40 == 0 && !AdShowing) {
                if(interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

            // Reset on each call because the total is rebuilt from allPings below.
            pingTotal = 0;
            // "received" and "notreachable" leave the lost count alone. A "notreachable" report
            // also shows an interstitial if one is loaded, without checking AdShowing.
            if(values[0] == "lost") {
                lCounter++;
            }
            else if(values[0] == "received") {
                rCounter++;
            }
            else if(values[0] == "notreachable") {
                if(interstitial.isLoaded()) {
                    interstitial.show();
                }

                Toast.makeText(getApplicationContext(), "Error Connecting to the internet", Toast.LENGTH_LONG).show();
            }

            // The history shifts one slot deeper for each ping, and only from the 4th ping on do
            // all three older slots fill. For example, on ping 3 the old first reading moves to
            // second and the old current reading moves to first.
            if(sCounter == 1) {
                if(result != 0) {
                    currentPingInt = result;
                    currentPingStr = (String.valueOf(currentPingInt) + " ms");
                    allPings.add(result);
                }
                else if(result == 0) {
                    currentPingInt = 1000;
                    currentPingStr = "FAILED";
                }
                else if(result > 999 && result < 100000) {
                    currentPingInt = 1000;
                    currentPingStr = "FAILED";
                }
            }
            else if(sCounter == 2) {
                firstPingInt = currentPingInt;
                firstPingStr = currentPingStr;

                if(result != 0) {
                    currentPingInt = result;
                    currentPingStr = (String.valueOf(currentPingInt) + " ms");
                    allPings.add(result);
                }
                else if(result == 0) {
                    currentPingInt = 1000;
                    currentPingStr = "FAILED";
                }
                else if(result > 999 && result < 100000) {
                    currentPingInt = 1000;
                    currentPingStr = "FAILED";
                }
            }
            else if(sCounter == 3) {
                secondPingInt = firstPingInt;
                firstPingInt = currentPingInt;
                secondPingStr = firstPingStr;
                firstPingStr = currentPingStr;

                if(result != 0) {
                    currentPingInt = result;
                    currentPingStr = (String.valueOf(currentPingInt) + " ms");
                    allPings.add(result);
                }
                else if(result == 0) {
                    currentPingInt = 1000;
                    currentPingStr = "FAILED";
                }
                else if(result > 999 && result < 100000) {
                    currentPingInt = 1000;
                    currentPingStr = "FAILED";
                }
            }
            else if(sCounter > 3) {
                thirdPingInt = secondPingInt;
                secondPingInt = firstPingInt;
                firstPingInt = currentPingInt;

                thirdPingStr = secondPingStr;
                secondPingStr = firstPingStr;
                firstPingStr = currentPingStr;

                if(result != 0) {
                    currentPingInt = result;
                    currentPingStr = (String.valueOf(currentPingInt) + " ms");
                    allPings.add(result);
                }
                else if(result == 0) {
                    currentPingInt = 1000;
                    currentPingStr = "FAILED";
                }
                else if(result > 999 && result < 100000) {
                    currentPingInt = 1000;
                    currentPingStr = "FAILED";
                }
            }

            // The pattern keeps at most two decimals and drops trailing zeros, so 1/3 shows as
            // "33.33" and 25 shows as "25".
            DecimalFormat df = new DecimalFormat("#.##");

            if(lCounter != 0) {
                // Loss is measured against the ping number being reported. For example, 1 lost out
                // of 4 sent gives 25%. It stays 0 until the first loss.
                lossPers = ((float)lCounter / sCounter) * 100;
            }

            // Integer arithmetic: readings of 20 and 25 give 45 / 2 = 22 ms.
            for(int i = 0; i < allPings.size(); i++) {
                pingTotal += allPings.get(i);
            }
            if (allPings.size() > 0) {
                avgLatency = pingTotal / allPings.size();
            }

            pingText.setText(currentPingStr);
            pPingText.setText(firstPingStr);
            ppPingText.setText(secondPingStr);
            pppPingText.setText(thirdPingStr);

            SentCounter.setText(String.valueOf(sCounter));
            LostCounter.setText(String.valueOf(lCounter));
            ReceivedCounter.setText(String.valueOf(rCounter));
            LossPercentage.setText(df.format(lossPers) + " %");
            Average.setText("AVERAGE: " + String.valueOf(avgLatency) + " ms");

            // The icon ranges are tested in order. A value of exactly 1 matches none of them, so
            // that slot keeps its previous image.
            if(currentPingInt == 0) {
                pingImage.setImageBitmap(resizedLatencyImages210[3]);
            }
            else if(currentPingInt < 100 && currentPingInt > 1) {
                pingImage.setImageBitmap(resizedLatencyImages210[0]);
            }
            else if(currentPingInt > 99 && currentPingInt < 200) {
                pingImage.setImageBitmap(resizedLatencyImages210[1]);
            }
            else if(currentPingInt > 199 && currentPingInt < 1000) {
                pingImage.setImageBitmap(resizedLatencyImages210[2]);
            }
            else if(currentPingInt > 999 && currentPingInt < 100000) {
                pingImage.setImageBitmap(resizedLatencyImages210[4]);
            }

            // History slots start at 0, so they show icon 3 until a reading has shifted into them.
            if(firstPingInt == 0) {
                pPingImage.setImageBitmap(resizedLatencyImages70[3]);
            }
            else if(firstPingInt < 100 && firstPingInt > 1) {
                pPingImage.setImageBitmap(resizedLatencyImages70[0]);
            }
            else if(firstPingInt > 99 && firstPingInt < 200) {
                pPingImage.setImageBitmap(resizedLatencyImages70[1]);
            }
            else if(firstPingInt > 199 && firstPingInt < 1000) {
                pPingImage.setImageBitmap(resizedLatencyImages70[2]);
            }
            else if(firstPingInt > 999 && firstPingInt < 100000) {
                pPingImage.setImageBitmap(resizedLatencyImages70[4]);
            }

            if(secondPingInt == 0) {
                ppPingImage.setImageBitmap(resizedLatencyImages70[3]);
            }
            else if(secondPingInt < 100 && secondPingInt > 1) {
                ppPingImage.setImageBitmap(resizedLatencyImages70[0]);
            }
            else if(secondPingInt > 99 && secondPingInt < 200) {
                ppPingImage.setImageBitmap(resizedLatencyImages70[1]);
            }
            else if(secondPingInt > 199 && secondPingInt < 1000) {
                ppPingImage.setImageBitmap(resizedLatencyImages70[2]);
            }
            else if(secondPingInt > 999 && secondPingInt < 100000) {
                ppPingImage.setImageBitmap(resizedLatencyImages70[4]);
            }

            if(thirdPingInt == 0) {
                pppPingImage.setImageBitmap(resizedLatencyImages70[3]);
            }
            else if(thirdPingInt < 100 && thirdPingInt > 1) {
                pppPingImage.setImageBitmap(resizedLatencyImages70[0]);
            }
            else if(thirdPingInt > 99 && thirdPingInt < 200) {
                pppPingImage.setImageBitmap(resizedLatencyImages70[1]);
            }
            else if(thirdPingInt > 199 && thirdPingInt < 1000) {
                pppPingImage.setImageBitmap(resizedLatencyImages70[2]);
            }
            else if(thirdPingInt > 999 && thirdPingInt < 100000) {
                pppPingImage.setImageBitmap(resizedLatencyImages70[4]);
            }

            // Happens when no ping has set result yet, for example after "notreachable". It
            // overrides everything drawn above, and the placeholder is not kept as a reading.
            if(currentPingInt == 100000) {
                allPings.remove(Long.valueOf(100000));
                currentPingStr = "FAILED";
                pingImage.setImageBitmap(resizedLatencyImages210[4]);
                pPingImage.setImageBitmap(resizedLatencyImages70[4]);
                ppPingImage.setImageBitmap(resizedLatencyImages70[4]);
                pppPingImage.setImageBitmap(resizedLatencyImages70[4]);

                pingText.setText("FAILED");
                pPingText.setText("FAILED");
                ppPingText.setText("FAILED");
                pppPingText.setText("FAILED");

                SentCounter.setText(String.valueOf(0));
                LostCounter.setText(String.valueOf(0));
                ReceivedCounter.setText(String.valueOf(0));
                LossPercentage.setText(df.format(0) + " %");
                Average.setText("AVERAGE: " + String.valueOf(0) + " ms");
            }

            // Incrementing last makes the next report use the next ping number. It also moves the
            // background loop past the no-wait rule that applies to the first ping.
            sCounter++;
        }
    }
}
