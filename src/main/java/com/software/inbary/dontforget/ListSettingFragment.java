/*
 * Builds the settings menu as a list of three entries, each carrying the Intent for its screen,
 * and starts that Intent when an entry is tapped. It relies on Persister.context having been set,
 * as Main2Activity.onCreate does.
 */
package com.software.inbary.dontforget;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class ListSettingFragment extends ListFragment implements AdapterView.OnItemClickListener {
    private ArrayList<SettingMenu> _menuEntries;

    public ListSettingFragment()
    {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built in onActivityCreated because getString and getListView need the fragment attached
        // to its activity with its view created.
        _menuEntries = new ArrayList<SettingMenu>();
        _menuEntries.add(new SettingMenu(R.drawable.bell,getString(R.string.settings_alert_types), new Intent(Persister.context, settingAlertTypes.class)));
        _menuEntries.add(new SettingMenu(R.drawable.micsmall,getString(R.string.settings_alert_voices), new Intent(Persister.context, settingsVoice.class)));
        _menuEntries.add(new SettingMenu(R.drawable.question,getString(R.string.settings_about), new Intent(Persister.context, About.class)));

        SettingsAdapter dataAdapter = new SettingsAdapter(Persister.context,
                _menuEntries);


        // Assign adapter to ListView
        setListAdapter(dataAdapter);

// Set the ListView to handle click events

        getListView().setOnItemClickListener(this);

    }



    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The cast expects SettingsAdapter.getItem to return the SettingMenu stored at that
        // position.
        SettingMenu selectedMenu = (SettingMenu)
                getListAdapter().getItem(position);

        startActivity(selectedMenu.get_NextScreenIntent());

    }

}
