/*
 * Turns a list of roles into grid cells, each showing the role's avatar and name. The position
 * given to setIsSeleted is drawn in the selected colour. The list is held by reference, so changes
 * to it appear the next time the grid redraws.
 */
package com.tornenex.tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenex.tracker.model.RoleResName;
import com.xinke.tracker.R;

import java.util.List;

/**
 * The role grid's adapter: one cell a role, the chosen cell marked.
 */
public class GalleryAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<RoleResName> list;
	/**
	 * -1 matches no position, so no cell is marked until a choice is made.
	 */
	private int mSelected = -1;

	public GalleryAdapter(Context context, List<RoleResName> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setIsSeleted(int position) {
		// The grid is not refreshed here; the mark moves only when getView next runs for the
		// affected cells.
		mSelected = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_role, parent, false);
		RoleResName role = list.get(position);
		((ImageView) view.findViewById(R.id.role_avatar_iv)).setImageResource(role.getAvatar());
		((TextView) view.findViewById(R.id.role_name_tv)).setText(role.getName());
		// Set on every call, because a recycled convertView may still carry the previous cell's
		// background.
		view.setBackgroundResource(position == mSelected ? R.color.cell_selected : R.color.cell_normal);
		return view;
	}
}
