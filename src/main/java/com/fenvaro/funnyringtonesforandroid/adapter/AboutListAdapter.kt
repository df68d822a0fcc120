/*
 * Supplies an ExpandableListView with rows built from a list of header strings and a map from each
 * header to its child strings. A group position indexes the headers, and that header string is
 * then the key into the map, so every header needs a map entry or the non-null assertions throw.
 * Rows are reused through convertView and inflated only when none is passed in. Group rows also
 * show an indicator: a link icon for a header with no children, otherwise a state-list drawable
 * switched between its expanded and collapsed looks.
 */
package com.fenvaro.funnyringtonesforandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.fenvaro.funnyringtonesforandroid.R

class AboutListAdapter(private val context: Context, private val headers: ArrayList<String>, private val childrenByHeader: HashMap<String, ArrayList<String>>) : BaseExpandableListAdapter() {
    private val emptyState = IntArray(0)
    private val expandedState = intArrayOf(android.R.attr.state_expanded)
    /**
     * Index 0 is the empty state (collapsed) and index 1 holds state_expanded, matching the choice
     * made from isExpanded in getGroupView.
     */
    private val indicatorStates = arrayOf(emptyState, expandedState)

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Resolves the header first, then the child inside that header's list; a header missing
        // from the map throws a NullPointerException, and a bad position throws an
        // IndexOutOfBoundsException.
        return this.childrenByHeader[headers[groupPosition]]!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are only positions inside a group, so two groups repeat the same ids; hasStableIds
        // reports false.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int,
                              isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        var rowView = convertView
        val childText = getChild(groupPosition, childPosition) as String

        if (rowView == null) {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            rowView = inflater.inflate(R.layout.about_list_item, null)
        }

        // Whether recycled or newly inflated, the row must contain lblListItem, or the cast to
        // TextView fails.
        val txtListChild = rowView!!.findViewById<View>(R.id.lblListItem) as TextView

        txtListChild.text = childText
        return rowView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return this.childrenByHeader[headers[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return this.headers[groupPosition]
    }

    override fun getGroupCount(): Int {
        return this.headers.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var rowView = convertView
        val headerTitle = getGroup(groupPosition) as String
        if (rowView == null) {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            rowView = inflater.inflate(R.layout.about_list_item_header, null)
        }

        val lblListHeader = rowView!!.findViewById<View>(R.id.lblListHeader) as TextView
        lblListHeader.text = headerTitle


        // The nullable cast lets a header layout without the indicator view skip the indicator
        // block.
        val view = rowView.findViewById<View>(R.id.explist_indicator) as ImageView?
        view?.apply {
            if (getChildrenCount(groupPosition) == 0) {
                setImageResource(R.drawable.ic_link)
            } else {
                visibility = View.VISIBLE
                setImageResource(R.drawable.expandable_drawable)
                val stateListDrawable = view.drawable
                // For example, an expanded group gets the state array holding state_expanded, and
                // a collapsed one gets the empty array, so the drawable shows its matching item.
                stateListDrawable.state = indicatorStates[if (isExpanded) 1 else 0]
            }
        }
        return rowView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Child rows can be selected, so child clicks reach the list's listeners.
        return true
    }




}
