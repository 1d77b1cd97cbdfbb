/*
 * Adapts a list of objects to an expandable list view, one group per object. Subclasses must
 * supply getChild and getChildrenCount, which neither this class nor BaseExpandableListAdapter
 * implements. Group and child rows both come from getRow. It inflates the matching layout only
 * when no view is offered for reuse, and tags each new view with a ViewHolder. A recycled view
 * comes back as it was, tag and old contents included. Neither getGroupView nor getChildView puts
 * any data into the row.
 */
package com.ixlario.wordgame.LearnWords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * An expandable list adapter over an array list: one group per object. Group and child rows are
 * inflated from the given layouts and tagged with a ViewHolder that finds their views.
 */
public abstract class BaseExpandableArrayAdapter<T> extends BaseExpandableListAdapter
{
	private LayoutInflater inflater;
	private int parentViewResourceId;
	private int childViewResourceId;
	private ArrayList<T> objects;

	public BaseExpandableArrayAdapter (Context context, int parentViewResourceId,
									   int childViewResourceId, ArrayList<T> objects)
	{
		inflater = LayoutInflater.from(context);
		this.parentViewResourceId = parentViewResourceId;
		this.childViewResourceId = childViewResourceId;
		// The list is kept by reference, so the group count follows later additions or removals
		// made to the same list.
		this.objects = objects;
	}

	@Override
	public int getGroupCount ()
	{
		return objects.size();
	}

	@Override
	public Object getGroup (int groupPosition)
	{
		return objects.get(groupPosition);
	}

	@Override
	public long getGroupId (int groupPosition)
	{
		// Ids are positions, which is why hasStableIds answers false: an id belongs to a slot, not
		// to the object in it.
		return groupPosition;
	}

	@Override
	public long getChildId (int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds ()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable (int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public View getGroupView (int groupPosition, boolean isExpanded, View convertView,
							  ViewGroup parent)
	{
		return getRow(parentViewResourceId, convertView, parent);
	}

	@Override
	public View getChildView (int groupPosition, int childPosition, boolean isLastChild,
							  View convertView, ViewGroup parent)
	{
		return getRow(childViewResourceId, convertView, parent);
	}

	private View getRow (int resourceId, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			// Passing false for attachToRoot means the parent only supplies layout parameters, and
			// the list view adds the row itself.
			convertView = inflater.inflate(resourceId, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		return convertView;
	}

	/**
	 * Finds the views of one row.
	 */
	public static class ViewHolder
	{
		private View row;

		public ViewHolder (View row)
		{
			this.row = row;
		}

		public View getView (int id)
		{
			return row.findViewById(id);
		}
	}
}
