package com.beltetix.math.binding

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View

/**
 * View delegates: `val title: TextView by bindView(R.id.title)` looks the view up on first use and
 * keeps it. An activity's view is looked up in its content, a view's among its children, a
 * fragment's in its view once created.
 */
object ViewBinder {
    @JvmStatic
    fun <V : View> bindView(activity: Activity, id: Int): Lazy<V> = activity.bindView(id)

    @JvmStatic
    fun <V : View> bindView(view: View, id: Int): Lazy<V> = view.bindView(id)

    @JvmStatic
    fun <V : View> bindView(fragment: Fragment, id: Int): Lazy<V> = fragment.bindView(id)
}

fun <V : View> Activity.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { findViewById<V>(id) }

fun <V : View> View.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { findViewById<V>(id) }

fun <V : View> Fragment.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { view!!.findViewById<V>(id) }
