/*
 * Shows a grid of calendar day cells from a list of CalendarDayInfo and paints each one from the
 * start and last selection held in CalendarViewModel. setData swaps the list and forces a full
 * rebind. Each bind reads the view model's current startDay and lastDay and picks a single-day,
 * range-edge or range-middle background, then puts the today marker on top. Taps go back to the
 * view model through onSelectDay.
 */
package com.jalnozo.app.vocatepsi.hcalendar.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnozo.app.vocatepsi.R
import com.jalnozo.app.vocatepsi.databinding.ItemGridCalendarDayBinding
import com.jalnozo.app.vocatepsi.hcalendar.model.CalendarDayInfo
import com.jalnozo.app.vocatepsi.hcalendar.models.CalendarViewModel
import com.jalnozo.app.vocatepsi.hcalendar.util.CalendarDate
import kotlin.math.abs

class CalendarAdapter(private val calendarViewModel: CalendarViewModel) : RecyclerView.Adapter<CalendarAdapter.ViewHolder>() {
    var datas: List<CalendarDayInfo> = ArrayList() // 전체 데이터
    /**
     * Replaces the whole list and rebinds every cell, which is also how new startDay and lastDay
     * values reach cells that are already shown.
     */
    fun setData(values: List<CalendarDayInfo>) {
        this.datas = values
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemGridCalendarDayBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(calendarDay: CalendarDayInfo) {
            binding.data = calendarDay

            if (calendarDay.inMonth) {
                binding.TEXTCALENDARDAY.setTextColor(Color.WHITE)
            } else {
                // Days outside the shown month get a faint translucent text color instead of
                // white.
                binding.TEXTCALENDARDAY.setTextColor(Color.parseColor("#26000000"))
            }

            val date = CalendarDate()
            // A null LiveData value counts as 0, which this method treats as "not selected".
            val start = calendarViewModel.startDay.value ?: 0L
            val last = calendarViewModel.lastDay.value ?: 0L

            // The single-day badge is used when only start is set and matches this cell, or when
            // start and last are equal and match this cell.
            if ((start > 0L && last == 0L && start == calendarDay.time) || (start > 0L && last > 0L && last == start && last == calendarDay.time)) {
                binding.RLCALENDARONEDAY.setBackgroundResource(R.drawable.round_start_plan)
                binding.RLCALENDARVIEW.background = null
            } else {
                if (start > 0L && last > 0L) {
                    binding.RLCALENDARONEDAY.background = null
                    val thisDay = if(start == 0L) date.get_day(calendarDay.time)
                    else date.get_day(calendarDay.time, start)
                    // Counts whole days between the two ends: a range 259,200,000 ms long divided
                    // by 86,400,000 gives 3, so 0 is drawn as the left cap, 3 as the right cap,
                    // and 1 and 2 (1 until 3) as the middle.
                    val diff = Math.round(abs(start - last) / (1000.0 * 60 * 60 * 24))
                    val lastDay = diff.toInt()

                    if (0 == thisDay) {
                        binding.RLCALENDARVIEW.setBackgroundResource(R.drawable.round_left_plan)
                    } else if (thisDay == lastDay) {
                        binding.RLCALENDARVIEW.setBackgroundResource(R.drawable.round_right_plan)
                    } else if ((1 until lastDay).contains(thisDay)) {
                        binding.RLCALENDARVIEW.setBackgroundResource(R.drawable.round_center_plan)
                    } else {
                        binding.RLCALENDARVIEW.background = null
                    }
                } else {
                    binding.RLCALENDARONEDAY.background = null
                    binding.RLCALENDARVIEW.background = null
                }
            }

            // This runs after the in-month color step, so a cell where get_day of its own time
            // gives 0 always ends up with the orange text and the round_today_plan background.
            if (0 == date.get_day(calendarDay.time)) {
                binding.TEXTCALENDARDAY.setBackgroundResource(R.drawable.round_today_plan)
                binding.TEXTCALENDARDAY.setTextColor(Color.parseColor("#ffaf00"))
            } else {
                binding.TEXTCALENDARDAY.background = null
            }

            // The click only reports the time, and the cell's look changes only when the adapter
            // binds it again.
            binding.root.setOnClickListener {
                calendarViewModel.onSelectDay(calendarDay.time)
            }
        }
    }

    // create new views (invoked by the layout manager)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding =
            ItemGridCalendarDayBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the item at the holder's adapter position rather than at the position argument.
        holder.bind(datas[holder.adapterPosition])
    }

    override fun getItemCount() = datas.size // 전체 사이즈
    override fun getItemId(position: Int): Long {
        // Two items with the same hashCode get the same id.
        return datas[position].hashCode().toLong()
    }
}
