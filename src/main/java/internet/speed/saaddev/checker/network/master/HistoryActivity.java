/*
 * Reads all speed-test rows through SQLiteHelper when the screen is created and hands the list to
 * HistoryAdapter for the ListView. The clear button deletes the rows from the database and then
 * empties that same in-memory list, so the screen and the table agree.
 */
package internet.speed.saaddev.checker.network.master;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import internet.speed.saaddev.checker.network.master.utility.SQLiteHelper;

/**
 * Lists every saved speed test, newest last, and clears them all on request.
 */
public class HistoryActivity extends AppCompatActivity {
    ListView listView;
    ArrayList<SpeedModelClass> list;
    HistoryAdapter adapter;
    SQLiteHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        helper = new SQLiteHelper(this);
        // The database is opened only around each read or delete and closed straight after, so
        // nothing stays open while the screen is showing.
        helper.openDB();
        list = helper.getSpeedRows();
        helper.closeDB();

        adapter = new HistoryAdapter(this, list);
        listView = findViewById(R.id.history_list);
        listView.setAdapter(adapter);

        findViewById(R.id.clear_history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.openDB();
                helper.deleteHistory();
                helper.closeDB();
                // The adapter holds this list by reference, so clearing it empties the screen.
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
