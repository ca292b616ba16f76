/*
 * Plain holder for the placeholder row; it binds no data.
 */
package com.dorvilio.ai.ui.comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NoMoreViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

}
