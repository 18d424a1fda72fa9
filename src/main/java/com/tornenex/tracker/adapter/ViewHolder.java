/*
 * Plain holder for one contact row's avatar, name, number, phone icon and divider views, visible
 * only within this package.
 */
package com.tornenex.tracker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenex.tracker.widget.CircleImageView;

class ViewHolder
{
	public CircleImageView civ_avatar;
	public TextView tv_name;
	public TextView tv_number;
    public ImageView iv_phone;
    public View lineView;

}
