/*
 * Shows a flat list of route rows mixed with date header rows in a RecyclerView, choosing each
 * row's layout from the model subtype and using that layout resource id as the view type. Route
 * rows pass taps and long taps to the two callbacks given to the constructor. Removing a route
 * deletes it from the backing list, then walks back to the nearest preceding date header. That
 * header is dropped if no remaining route formats to its date, or its distance text is refreshed
 * otherwise. The context and date formatter are only set in onCreateViewHolder, so removal needs
 * at least one holder to have been created first.
 */
package com.brarelin.speedometer.ui.routes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.databinding.ItemRecyclerRouteBinding
import com.brarelin.speedometer.databinding.ItemRecyclerRouteDateBinding
import com.brarelin.speedometer.models.BaseRouteUiModel
import com.brarelin.speedometer.models.DateUiModel
import com.brarelin.speedometer.models.RouteUiModel
import java.text.SimpleDateFormat
import java.util.Locale

class RouteRecyclerAdapter(
    var data: List<BaseRouteUiModel>,
    var itemClick: (RouteUiModel) -> Unit,
    var itemLongClick: (RouteUiModel) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned on every onCreateViewHolder call; reading it before any holder exists throws.
     */
    lateinit var context: Context
    /**
     * Turns a route's timeStart into the same text a date header carries, so updateDateItem can
     * match routes to their header.
     */
    var simpleDateFormat: SimpleDateFormat? = null

    override fun getItemViewType(position: Int): Int {
        // Layout ids double as view types, so onCreateViewHolder can map them straight back to a
        // binding.
        return when (data[position]) {
            is RouteUiModel -> R.layout.item_recycler_route
            is DateUiModel -> R.layout.item_recycler_route_date
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        simpleDateFormat = SimpleDateFormat(context.getString(R.string.route_date_format), Locale.getDefault())

        return when (viewType) {
            R.layout.item_recycler_route -> {
                RouteEntityHolder(ItemRecyclerRouteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            R.layout.item_recycler_route_date -> {
                DateEntityHolder(ItemRecyclerRouteDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> throw Exception("Unknown view type for RouteRecyclerAdapter")
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on getItemViewType having produced the matching holder type for this
        // position.
        when (val item = data[position]){
            is RouteUiModel-> {
                (holder as RouteEntityHolder).showRoute(item)
            }
            is DateUiModel -> {
                (holder as DateEntityHolder).showDate(item)
            }
        }
    }

    inner class RouteEntityHolder(var binding: ItemRecyclerRouteBinding): RecyclerView.ViewHolder(binding.root) {

        fun showRoute(route: RouteUiModel) {

            binding.distanceText.setText(MetricsUtils.getDistance(route, context))

             // The text is cleared when there is no start time, so a recycled view does not keep
             // an earlier route's duration.
             if (route.timeStart != null) {
                 binding.dateText.setText(MetricsUtils.getDurationText(route.moveDurationInSeconds))

             } else {
                 binding.dateText.setText("")

             }

            binding.container.setOnClickListener {
                itemClick(route)
            }

            binding.clickView.setOnClickListener {
                itemClick(route)
            }

            binding.container.setOnLongClickListener {
                itemLongClick(route)
                // Returning true consumes the long press so it does not also register as a click.
                true
            }

            binding.moreButton.setOnClickListener {
                itemLongClick(route)
            }
        }
    }

    inner class DateEntityHolder(var binding: ItemRecyclerRouteDateBinding): RecyclerView.ViewHolder(binding.root) {
        fun showDate(dateUiModel: DateUiModel) {
            binding.dateText.setText("${dateUiModel.date} - ${dateUiModel.distance}")

        }
    }

    fun removeRoute(route: RouteUiModel) {
        // Keeps the last index whose id matches; if nothing matches, nothing changes. The backing
        // list must really be mutable for the removal below.
        var removePosition = -1
        data.forEachIndexed { index, baseRouteUiModel ->
            if (baseRouteUiModel is RouteUiModel) {
                if (baseRouteUiModel.id == route.id) {
                    removePosition = index
                }
            }
        }

        /* remove an item. then remove date also if no route is exists under and update distance */
        if (removePosition != -1) {
            (data as MutableList).removeAt(removePosition)
            notifyItemRemoved(removePosition)
            // Runs after the removal, so removePosition now points at the item that followed the
            // route. Example: removing the route at 2 from [Date, A, B, Date] leaves [Date, A,
            // Date], and the search starts at 1 and finds the header at 0.
            updateDateItem(removePosition)
        }
    }

    private fun updateDateItem(removePosition: Int) {
        var removePositionDate = -1
        var i = removePosition - 1
        while (i >= 0) {
            if (data[i] is DateUiModel) {
                removePositionDate = i
                break
            }
            i--
        }

        if (removePositionDate != -1) {
            val notRemovedRoutesInBlock = data.filterIsInstance<RouteUiModel>().filter {
                // Routes without a start time are grouped under WITHOUT_DATE_LABEL, and every
                // remaining route in the list is compared, not only those below this header.
                val date = it.timeStart?.let { timeStart -> simpleDateFormat?.format(timeStart).toString() } ?: RoutesViewModel.WITHOUT_DATE_LABEL
                date == (data[removePositionDate] as DateUiModel).date
            }.toMutableList()

            // update distance
            val distanceText = MetricsUtils.getDistance(context, notRemovedRoutesInBlock)

            // if date doesn't contain any routes, remove date too
            if (notRemovedRoutesInBlock.isEmpty()) {
                (data as MutableList).removeAt(removePositionDate)
                // The header goes when no route matches its date.
                notifyItemRemoved(removePositionDate)
            } else {
                (data[removePositionDate] as DateUiModel).distance = distanceText
                // Otherwise the header's distance is rewritten in place and its row is rebound.
                notifyItemChanged(removePositionDate)
            }
        }
    }
}
