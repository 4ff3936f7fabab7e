/*
 * Builds one cell of the live TV program guide: a start time, a duration and a one-line title
 * stacked on the left, with a thin coloured view pinned to the right edge. The view tree is
 * assembled once in init, and setData then fills it from a SchedulesModel whose start and end
 * timestamps must be non-null. setData sizes the cell in proportion to the program's length and
 * styles it as current, past or future by comparing the schedule with the moment the component was
 * constructed. Taps anywhere on the cell go to the lambda registered through
 * onProgramClickListener.
 */
package com.zennolia.retrocrush.component

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.model.SchedulesModel
import com.zennolia.retrocrush.utils.LiveTvStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.convertProgramTime
import com.zennolia.retrocrush.utils.currentProgramCellContainer
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.programCellContainer
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutParentRightAlign
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap

import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("ViewConstructor")
class LiveEPGProgramComponent(
    context: Context
) : RelativeLayout(context) {

    /**
     * The cell's own params with 4dp top and bottom margins; init installs this object as
     * layoutParams, so setData later edits its width and height in place.
     */
    private val relativeLayoutParams: RelativeLayout.LayoutParams =
        relativeLayoutWrapWrap()
    private val detailsLayout: LinearLayout = LinearLayout(context)
    private val viewLayout: RelativeLayout = RelativeLayout(context)
    private val timeDurationLayout: LinearLayout = LinearLayout(context)
    private val programTimeText: CustomXSmallTextView = CustomXSmallTextView(context)
    private val programDurationText: CustomXSmallTextView = CustomXSmallTextView(context)
    private val programTitleText: CustomXSmallTextView = CustomXSmallTextView(context)
    private val view: View = View(context)

    /**
     * Uses the default locale and time zone, so the shown start time follows the device's local
     * clock.
     */
    private var formatter = SimpleDateFormat("HH:mm")

    /**
     * Captured once at construction and never refreshed by setData, so current, past and future
     * are judged against when the cell was created.
     */
    private var today: Date = Date()

    /**
     * Epoch milliseconds copied from the schedule in setData.
     */
    private var startDateAdjusted: Long = 0
    private var endDateAdjusted: Long = 0

    /**
     * Program length in seconds; for example, 09:00 to 09:30 gives (1,800,000 ms) / 1000 = 1800.
     */
    private var duration: Int = 0

    private var fontSize: Int = 0

    private var onClickListener: (() -> Unit)? = null

    /**
     * Only stores the lambda; the listener set in init reads the field at tap time, so a listener
     * registered after construction still takes effect.
     */
    fun onProgramClickListener(listener: () -> Unit) {
        this.onClickListener = listener
    }

    init {

        relativeLayoutParams.setMargins(
            0,
            dpToPx(context, 4),
            0,
            dpToPx(
                context,
                4
            )
        )
        layoutParams = relativeLayoutParams
        // Registered on the whole cell, not on the inner text views.
        setOnClickListener {
            onClickListener?.invoke()
        }

        detailsLayout.orientation = LinearLayout.VERTICAL
        addView(
            relativeLayoutNoAlign(
                context = context,
                childView = detailsLayout,
                layoutWidthParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                leftPadding = 10,
            )
        )

        timeDurationLayout.orientation = LinearLayout.HORIZONTAL
        detailsLayout.addView(
            linearLayoutNoAlign(
                context = context,
                childView = timeDurationLayout,
                layoutWidthParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                topPadding = 10,
            )
        )

        timeDurationLayout.addView(
            linearLayoutNoAlign(
                context = context,
                childView = programTimeText,
                layoutWidthParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                rightPadding = 5,
            )
        )
        timeDurationLayout.addView(
            linearLayoutNoAlign(
                context = context,
                childView = programDurationText,
                layoutWidthParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )

        programTitleText.ellipsize = TextUtils.TruncateAt.END
        programTitleText.textAlignment = TEXT_ALIGNMENT_CENTER
        programTitleText.isSingleLine = true
        programTitleText.maxLines = 1
        detailsLayout.addView(
            linearLayoutNoAlign(
                context = context,
                childView = programTitleText,
                layoutWidthParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                rightPadding = 2,
                topPadding = 10
            )
        )

        addView(
            relativeLayoutParentRightAlign(
                context = context,
                childView = viewLayout,
                layoutWidthParam = ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )

        view.setBackgroundColor(context.getColor(R.color.live_tv_bg_clr))
        // The fixed width of 2 makes a narrow strip in the guide background colour along the
        // cell's right side.
        viewLayout.addView(
            relativeLayoutNoAlign(
                context = context,
                childView = view,
                layoutWidthParam = 2,
                layoutHeightParam = ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )
    }

    fun setData(
        schedulesModel: SchedulesModel,
    ) {
        // The !! operators throw NullPointerException if either timestamp is missing, before any
        // view is changed.
        startDateAdjusted = schedulesModel.scheduleTimestamp!!
        endDateAdjusted = schedulesModel.scheduleEndTimestamp!!

        // The millisecond difference is divided down to seconds before the Int cast.
        duration = ((endDateAdjusted - startDateAdjusted) / 1000).toInt()

        // The width is the value convertProgramTime derives from the seconds times
        // PROGRAM_WIDTH_PER_MINUTE, converted from dp to pixels. The duration label shows the same
        // derived value followed by "min", so longer programs get proportionally wider cells.
        val width = dpToPx(
            context,
            (duration.convertProgramTime() * LiveTvStyle.PROGRAM_WIDTH_PER_MINUTE)
        )

        // Every cell is 80dp tall regardless of length.
        val height = dpToPx(
            context,
            80
        )

        layoutParams.width = width
        layoutParams.height = height

        // SimpleDateFormat accepts the Long as a Number and renders it as epoch milliseconds, for
        // example 09:00 local time.
        val convertedTime = formatter.format(startDateAdjusted)

        // Tablets get a separate program text size.
        fontSize = if (this.context.checkTablet()) LiveTvStyle.PROGRAM_TEXT_SIZE_TAB else LiveTvStyle.PROGRAM_TEXT_SIZE


        // The branches below choose the colours: now within start..end (inclusive) is current, now
        // after both ends is past, and now before both is future. If the end precedes the start
        // and now lies between them, no branch matches, the background is left unchanged and these
        // empty strings are passed on to setResource.
        var timeColor = ""
        var titleColor = ""
        var durationColor = ""

        // Style the cell as current, past or future program
        if (this.today.time in this.startDateAdjusted..this.endDateAdjusted) {
            this.background = context.currentProgramCellContainer()
            timeColor = LiveTvStyle.CURRENT_PROGRAM_TIME_COLOR
            titleColor = LiveTvStyle.CURRENT_PROGRAM_TITLE_COLOR
            durationColor = LiveTvStyle.CURRENT_PROGRAM_DURATION_COLOR
        } else if (this.today.time > this.startDateAdjusted && this.today.time > this.endDateAdjusted) {
            this.background = context.programCellContainer()
            // Past titles are drawn at 40% opacity, future titles at 30%.
            programTitleText.alpha = 0.4f
            timeColor = LiveTvStyle.PAST_PROGRAM_TIME_COLOR
            titleColor = LiveTvStyle.PAST_PROGRAM_TITLE_COLOR
            durationColor = LiveTvStyle.PAST_PROGRAM_DURATION_COLOR
        } else if (this.today.time < this.startDateAdjusted && this.today.time < this.endDateAdjusted) {
            this.background = context.programCellContainer()
            programTitleText.alpha = 0.3f
            timeColor = LiveTvStyle.FUTURE_PROGRAM_TIME_COLOR
            titleColor = LiveTvStyle.FUTURE_PROGRAM_TITLE_COLOR
            durationColor = LiveTvStyle.FUTURE_PROGRAM_DURATION_COLOR
        }

        // A null title is shown as empty text.
        val title = schedulesModel.title ?: ""
        val programDuration: String
        // A program flagged as ending on the next day gets no duration label, and the duration
        // view is set to GONE so it takes no space beside the start time.
        if (schedulesModel.isEndNextDay) {
            programDuration = ""
            programDurationText.visibility = GONE
        } else {
            programDuration = "${duration.convertProgramTime()} min"
        }


        // All three texts share one size and font and differ only in the colour chosen above.
        programTimeText.setResource(
            txt = convertedTime,
            txtColor = timeColor,
            textSize = fontSize.toFloat(),
            textFont = LiveTvStyle.PROGRAM_TEXT_FONT
        )
        programTitleText.setResource(
            txt = title,
            txtColor = titleColor,
            textSize = fontSize.toFloat(),
            textFont = LiveTvStyle.PROGRAM_TEXT_FONT
        )
        programDurationText.setResource(
            txt = programDuration,
            txtColor = durationColor,
            textSize = fontSize.toFloat(),
            textFont = LiveTvStyle.PROGRAM_TEXT_FONT
        )
    }
}
