/*
 * Turns a list of SettingMenu entries into list rows, each showing the entry's caption next to its
 * icon.
 */
package com.software.inbary.dontforget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsAdapter extends ArrayAdapter<SettingMenu> {
    private final Context _context;
    private final ArrayList<SettingMenu>  _menus;

    public SettingsAdapter (Context context, ArrayList<SettingMenu> values) {
        // The -1 resource is not used for rows because getView inflates list_setting_row itself.
        // The same list also goes to the superclass, so its count matches the positions read from
        // _menus.
        super(context, -1, values);
        this._context = context;
        this._menus = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused. attachToRoot is
        // false because the list adds the returned view to parent itself.
        View rowView = inflater.inflate(R.layout.list_setting_row, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.lblCaption);
        textView.setText(_menus.get(position).get_Caption());

        //configure the icon
        ImageView imageView = (ImageView) rowView.findViewById(R.id.lstImg);
        imageView.setImageResource(_menus.get(position).get_imageTypeFromResource());

        return rowView;
    }
}
