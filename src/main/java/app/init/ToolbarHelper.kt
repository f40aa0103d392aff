package app.init

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.bravilor.jll.R

/**
 * Works on the Toolbar with the id toolbar in the activity's layout.
 */
object ToolbarHelper {

    fun bindBackButton(activity: Activity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { activity.finish() }
    }

    fun setToolbarTitle(activity: Activity, @StringRes title: Int) {
        activity.findViewById<Toolbar>(R.id.toolbar).setTitle(title)
    }
}
