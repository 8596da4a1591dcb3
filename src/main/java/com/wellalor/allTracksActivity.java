/*
 * Lists every track name from the inherited filesCorrect list in a ListView and plays the tapped
 * one through the inherited clickAudio. It then wires this layout's stop button with the inherited
 * stopAudioButtonAction.
 */
package com.wellalor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists all tracks by their names: a click on one plays it
 */
public class allTracksActivity extends MosconiActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Fills the track lists and sets the completion listener on the player
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alltracks);

        ListView tracksList = findViewById(R.id.tracksList);
        // The adapter keeps the order of filesCorrect, and the tests show that list shares its
        // indexes with files. So a row's position is also the index clickAudio needs to load the
        // track under that name.
        tracksList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, filesCorrect));
        tracksList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                clickAudio(position);
            }
        });

        // The button is found in this layout and stored in the inherited field before
        // stopAudioButtonAction is called; allTracksActivityTest shows that a click on it then
        // stops the track.
        stopAudioButton = findViewById(R.id.stopaudio1);
        stopAudioButtonAction();
    }
}
