/*
 * Shows genre names in NavGenresLayoutBinding rows and, on a tap, passes the genre's name, url and
 * the full genre list to NavigateToGenres. The list is fixed at construction, and no method here
 * replaces it.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.databinding.NavGenresLayoutBinding
import com.zennolia.retrocrush.model.GenresResponseModel

import java.util.ArrayList

class GenresAdapter(
    private val context: Context, private val modelList: List<GenresResponseModel>,
    private val navigationInterface: NavigateToGenres
) :
    RecyclerView.Adapter<GenresAdapter.ViewHolder>() {


    inner class ViewHolder(val binding: NavGenresLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Name and url go through toString(), so a null value is sent as the text "null". The list
         * argument is the adapter's own modelList cast to ArrayList.
         */
        fun setDataToView(position: Int) {
            binding.run {
                navItems.text = modelList[position].name
                navItems.setOnClickListener {
                    navigationInterface.navigateToGenresSection(
                        modelList[position].name.toString(),
                        modelList[position].url.toString(),
                        modelList as ArrayList<GenresResponseModel>
                    )
                }
            }


        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated with attachToRoot set to false because RecyclerView attaches the row
        // itself.
        val binding = NavGenresLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)


        return ViewHolder(
            binding)


    }

    interface NavigateToGenres {
        fun navigateToGenresSection(
            name: String,
            url: String,
            modelList: ArrayList<GenresResponseModel>
        )
    }
}
