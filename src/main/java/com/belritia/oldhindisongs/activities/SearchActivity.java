/*
 * Searches song titles in a Parse class as the user types and lists up to ten matches in a
 * RecyclerView. onQueryTextChange records the text in currentQuery and starts a SearchTask on a
 * single-thread executor. The task calls searchSongs, which sends the query, and the Parse
 * callback passes matches to displayResults only if currentQuery still equals the searched text.
 * Blank text clears the list without querying. The activity also binds MusicService in onStart and
 * unbinds it in onDestroy, but no method here calls the service.
 */
package com.belritia.oldhindisongs.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.services.MusicService;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import app.adapter.SearchResultsAdapter;
import app.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener , View.OnTouchListener {

    /**
     * Set when the binding connects and nulled in onDestroy.
     */
    public MusicService musicService;
    public Intent serviceIntent;

    public SearchView searchView;
    public InputMethodManager inputMethodManager;
    public RecyclerView resultsList;
    public SearchResultsAdapter resultsAdapter;
    public ProgressBar loadingBar;

    /**
     * A single thread, so SearchTasks run in order of submission; each one returns as soon as its
     * query is sent.
     */
    public final Executor searchExecutor = Executors.newSingleThreadExecutor();
    /**
     * The task in flight, or null once it has finished or been cancelled by new text.
     */
    public AsyncTask searchTask = null;

    /**
     * Last text seen by onQueryTextChange; Parse callbacks compare against it to discard stale
     * results. Null until the first text change.
     */
    public String currentQuery;

    /**
     * Rebuilt by each displayResults call and handed to the adapter.
     */
    public List<Song> songResults;

    /**
     * The list the adapter starts with; it is cleared and handed back to the adapter on blank
     * text.
     */
    public List<Song> displayedSongs = new ArrayList<>();

    public boolean isServiceBound = false;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.PlayerBinder binder = (MusicService.PlayerBinder) service;

            musicService = binder.getService();

            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
        }
    };

    /**
     * Runs on the executor thread, so the loading bar is shown through runOnUiThread. The query
     * text is quoted for whereMatches, so characters such as . or * match themselves.
     */
    public final void searchSongs(String query) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.VISIBLE);
            }
        });

        // Queries the SongsClass class on its title column.
        ParseQuery songQuery = new ParseQuery("SongsClass");

        // Case-insensitive regex match on the title
        songQuery.whereMatches("title", Pattern.quote(query), "i");

        // Only the first ten matches are fetched; there is no paging.
        songQuery.setLimit(10);
        // Parse delivers done on the main thread, so the views are updated there.
        songQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> tempSongs, ParseException exception) {
                // Results for text the user has since changed or cleared are dropped.
                if (exception == null && query.equals(currentQuery)) {
                    displayResults(tempSongs);
                } else {
                    // The loading bar is hidden and the previous results remain.
                    loadingBar.setVisibility(View.GONE);
                    // The error toast appears only for a failed query; a stale but successful
                    // result is dropped silently.
                    if (exception != null) {
                        Toast.makeText(getApplicationContext(), "Error Occurred", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * doInBackground only dispatches the Parse query and returns at once. Results reach the list
     * through displayResults, not through the returned value. Cancelling the task does not stop a
     * query already sent, but its results are dropped once the text has changed.
     */
    public class SearchTask extends AsyncTask {
        public SearchTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The array passed to executeOnExecutor arrives as params, and only its first string
            // is used.
            String[] queryStringArgs = (String[]) params;
            ArrayList results = new ArrayList(27);
            runSearch(SearchActivity.this, queryStringArgs[0]);
            return isCancelled() ? null : results;
        }

        @Override
        public void onPostExecute(Object results) {
            super.onPostExecute(results);
            // Cleared so onQueryTextChange does not try to cancel a task that has already finished.
            searchTask = null;
        }
    }

    /**
     * Static bridge from the inner task to searchSongs.
     */
    public static void runSearch(SearchActivity activity, String query) {
        activity.searchSongs(query);
    }

    /**
     * Turns each ParseObject into a Song from its downloadRef, title and subFolder columns, with
     * the same fixed image address for every song. Example: three matches give three Songs in the
     * same order, and an empty list empties the screen.
     */
    public final void displayResults(List<ParseObject> tempSongs) {
        int size = tempSongs.size();

        songResults = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            songResults.add(new Song(((ParseObject) tempSongs.get(i)).getString("downloadRef"), ((ParseObject) tempSongs.get(i)).getString("title"), ((ParseObject) tempSongs.get(i)).getString("subFolder"), "https://raw.githubusercontent.com/example-org/example-repo/master/popular_art.jpg"));
        }

        resultsAdapter.setSongs(songResults);
        // Redraws all rows; this runs inside the Parse callback on the main thread.
        resultsAdapter.notifyDataSetChanged();

        // runOnUiThread runs the Runnable at once when it is already on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    public static void showResults(SearchActivity activity, List tempSongs) {
        activity.displayResults(tempSongs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout's toolbar becomes the action bar that holds the search menu and the up arrow.
        this.setSupportActionBar((Toolbar) toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resultsList = (RecyclerView) findViewById(R.id.recyclerview);
        loadingBar = findViewById(R.id.progressBar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultsList.setLayoutManager(layoutManager);
        // The adapter starts with the empty displayedSongs list.
        resultsAdapter = new SearchResultsAdapter(this, displayedSongs);
        resultsList.setAdapter(resultsAdapter);
    }

    @Override
    public void onDestroy() {
        // Only an unfinished task is cancelled; passing false lets a running doInBackground
        // complete.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(false);
        }
        // The binding is kept across stop and start, so it is released only here.
        if (isServiceBound) {
            unbindService(serviceConnection);
            musicService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
        }

        if (!isServiceBound) {
            isServiceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search field is forced open and expanded as soon as the menu is built, so typing can
        // start at once.
        MenuItem item = menu.findItem(R.id.menu_search);
        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search Library");
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        MenuItem item2 = menu.findItem(R.id.menu_search);
        // Both callbacks return true, allowing expand and collapse with no extra action.
        MenuItem.OnActionExpandListener expandListener = new MenuItem.OnActionExpandListener() {
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }
        };
        item2.setOnActionExpandListener(expandListener);

        menu.findItem(R.id.menu_search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String newQuery) {
        // Submitting follows the same path as typing. If the text is unchanged, the change handler
        // returns early, so submitting only hides the keyboard.
        onQueryTextChange(newQuery);
        hideKeyboard();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Identical repeated text is ignored, so duplicate events never start a second query. On
        // the first call currentQuery is null, equals is false, and the text is processed.
        if(newText.equals(currentQuery)){
            return true;
        } else {
            // Only the task is cancelled; a Parse query it already sent still answers, and
            // searchSongs drops that answer.
            if (searchTask != null) {
                searchTask.cancel(false);
                searchTask = null;
            }

            currentQuery = newText;

            // Whitespace-only text counts as empty: the list is cleared and no query is sent.
            // currentQuery still records the text, so a late answer to the previous query is
            // dropped.
            if(currentQuery.trim().equals("")){
                displayedSongs.clear();
                resultsAdapter.setSongs(displayedSongs);
                resultsAdapter.notifyDataSetChanged();
            } else{
                // The new task runs after any earlier one on the single executor thread.
                searchTask = new SearchTask().executeOnExecutor(searchExecutor, new String[]{currentQuery});
            }
        }

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown on every prepare.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returning false lets the touch carry on to the view after the keyboard is hidden.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void hideKeyboard() {
        // Nothing can be hidden before onCreateOptionsMenu has created the search view.
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            // Focus is removed from the field as well as the keyboard being hidden.
            searchView.clearFocus();
        }
    }
}
