/*
 * Shows each highlighted RouteUiModel as a row with its title, distance, top speed and moving
 * time, and passes the tapped route to itemClick. Rows are built with view binding.
 */
package com.brarelin.speedometer.ui.subscriptions.aftersale

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.databinding.ItemRecyclerMostRouteBinding
import com.brarelin.speedometer.models.RouteUiModel

import java.text.SimpleDateFormat
import java.util.Locale

class MostRouteRecyclerAdapter(var data: List<RouteUiModel>, var itemClick: ((routeUiModel: RouteUiModel) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	var simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

	/**
	 * Set from the parent in onCreateViewHolder, which runs before any bind, so showRoute can
	 * format units with it.
	 */
	lateinit var context: Context

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		context = parent.context
		val binding = ItemRecyclerMostRouteBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)
		return EntityHolder(binding)
	}

	override fun getItemCount(): Int {
		return data.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val entityHolder = holder as EntityHolder
		entityHolder.showRoute(data[position])
	}



	inner class EntityHolder(var binding: ItemRecyclerMostRouteBinding) :
		RecyclerView.ViewHolder(binding.root) {

		fun showRoute(route: RouteUiModel) {
			binding.distanceText.text = (MetricsUtils.getDistance(route, context))
			binding.titleText.text = route.title
			binding.maxText.text = MetricsUtils.getMaxSpeed(route, context)
			binding.timeText.text = MetricsUtils.getDurationText(route.moveDurationInSeconds)
			binding.container.setOnClickListener{
				// Reads the holder's position at tap time rather than the route bound earlier, so
				// the callback gets whatever data holds at that row now.
				itemClick(data[adapterPosition])
			}
		}

	}
}
