/*
 * Shows a RecyclerView list whose rows are components of many kinds, each item choosing its own
 * row layout through an integer type code. Callers hand a list to setDate, which replaces the
 * adapter's contents and triggers a full redraw. RecyclerView then asks getItemViewType for each
 * position, and that method reads the item's itemType. onCreateViewHolder turns that code into a
 * specific holder class with its inflated layout, or into a blank placeholder for unrecognised
 * codes. onBindViewHolder chooses how to bind by the holder's runtime class, passing the item's
 * componentModel and, for some holders, the shared catalogItem, which is read only at bind time
 * and so should be set before setDate.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.Component29Holder
import com.fenralia.app.model.adaptor.IRecyclerViewComponent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.Component10Holder
import com.fenralia.app.newsmodule.adaptor.component.Component11Holder
import com.fenralia.app.newsmodule.adaptor.component.Component13Holder
import com.fenralia.app.newsmodule.adaptor.component.Component16Holder
import com.fenralia.app.newsmodule.adaptor.component.Component17Holder
import com.fenralia.app.newsmodule.adaptor.component.Component19Holder
import com.fenralia.app.newsmodule.adaptor.component.Component1Holder
import com.fenralia.app.newsmodule.adaptor.component.Component20Holder
import com.fenralia.app.newsmodule.adaptor.component.Component21Holder
import com.fenralia.app.newsmodule.adaptor.component.Component22Holder
import com.fenralia.app.newsmodule.adaptor.component.Component23Holder
import com.fenralia.app.newsmodule.adaptor.component.Component24Holder
import com.fenralia.app.newsmodule.adaptor.component.Component25Holder
import com.fenralia.app.newsmodule.adaptor.component.Component26Holder
import com.fenralia.app.newsmodule.adaptor.component.Component27Holder
import com.fenralia.app.newsmodule.adaptor.component.Component28Holder
import com.fenralia.app.newsmodule.adaptor.component.Component2Holder
import com.fenralia.app.newsmodule.adaptor.component.Component30Holder
import com.fenralia.app.newsmodule.adaptor.component.Component31Holder
import com.fenralia.app.newsmodule.adaptor.component.Component32Holder
import com.fenralia.app.newsmodule.adaptor.component.Component34Holder
import com.fenralia.app.newsmodule.adaptor.component.Component35Holder
import com.fenralia.app.newsmodule.adaptor.component.Component36Holder
import com.fenralia.app.newsmodule.adaptor.component.Component39Holder
import com.fenralia.app.newsmodule.adaptor.component.Component3Holder
import com.fenralia.app.newsmodule.adaptor.component.Component43Holder
import com.fenralia.app.newsmodule.adaptor.component.Component49Holder
import com.fenralia.app.newsmodule.adaptor.component.Component4Holder
import com.fenralia.app.newsmodule.adaptor.component.Component5Holder
import com.fenralia.app.newsmodule.adaptor.component.Component6Holder
import com.fenralia.app.newsmodule.adaptor.component.Component7Holder
import com.fenralia.app.newsmodule.adaptor.component.Component80Holder
import com.fenralia.app.newsmodule.adaptor.component.Component8Holder
import com.fenralia.app.newsmodule.adaptor.component.Component9Holder

/**
 * The type parameter accepts any IRecyclerViewComponent because the adapter needs only two things
 * from an item: itemType to choose a row and componentModel to fill it. The holder type is the
 * general RecyclerView.ViewHolder so that one adapter can return unrelated holder classes.
 */
class BaseComponentAdapter<T : IRecyclerViewComponent>(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position; getItemCount, getItemViewType and onBindViewHolder all read
     * it directly. It is public and mutable, so code that edits or reassigns it outside setDate
     * must call a notify method itself, or RecyclerView's idea of the positions and their types
     * goes out of step with the list.
     */
    var data: MutableList<T> = ArrayList()

    /**
     * Shared object copied into most holders when they are bound; null is passed through as is.
     * Each holder gets it only at bind time, so assigning a new value changes rows already on
     * screen only after they are rebound, for example by a later setDate.
     */
    var catalogItem: CatalogItem? = null


    /**
     * Replaces the whole content rather than appending. A first call with 10 items and a second
     * call with 3 leaves exactly 3 rows, and an empty list gives an item count of 0 and no rows.
     */
    fun setDate(data: List<T>) {
        this.data.clear()
        this.data.addAll(data)
        // A full data-set change is reported because no per-item difference is worked out.
        // RecyclerView then rebinds every visible row and may ask for view types again, which
        // costs more than a ranged notify but keeps every row consistent with the new list.
        notifyDataSetChanged()
    }

    /**
     * Plain index lookup with no bounds check, so a position outside 0 until data.size throws
     * IndexOutOfBoundsException. RecyclerView passes only positions below getItemCount.
     */
    fun getItem(position: Int): T {
        return data[position]
    }

    /**
     * The item decides its own row kind. The returned number must match one of the codes in
     * onCreateViewHolder, or the row becomes an EmptyViewHolder, and RecyclerView keeps a separate
     * recycling pool for each distinct value returned here.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    /**
     * The count tracks the backing list exactly, so rows exist only for items currently in data.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Maps each type code to a holder class and a layout resource. Every branch inflates with
     * attachToRoot false: the parent supplies the layout params, but RecyclerView attaches the
     * view itself later, so attaching here would add the child twice. This mapping must stay in
     * step with onBindViewHolder, which recognises holders only by their class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // In most branches the code is 9999 followed by the number in the holder's name, as in
            // 99991 for Component1Holder and 999913 for Component13Holder. The exceptions are
            // 999912 and 999933 further down.
            99991 -> {
                // Component1Holder, Component2Holder, Component3Holder, Component6Holder and
                // Component27Holder all inflate list_component_content, so differences among those
                // rows come from the holder classes, not the layout.
                Component1Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_component_content,
                        parent,
                        false
                    )
                )
            }
            99992 -> {
                Component2Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_component_content,
                        parent,
                        false
                    )
                )
            }
            // Two codes build the same holder and layout. Binding goes by holder class, so an item
            // of type 999912 displays exactly like one of type 99993, though RecyclerView still
            // pools the two separately because their view types differ.
            99993, 999912 -> {
                Component3Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_component_content,
                        parent,
                        false
                    )
                )
            }
            // From this branch on, most holders inflate a layout of their own named component_type
            // with the holder's number appended.
            99994 -> {
                Component4Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type4,
                        parent,
                        false
                    )
                )
            }
            99995 -> {
                Component5Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type5,
                        parent,
                        false
                    )
                )
            }
            99996 -> {
                Component6Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_component_content,
                        parent,
                        false
                    )
                )
            }
            99997 -> {
                Component7Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type7,
                        parent,
                        false
                    )
                )
            }
            99998 -> {
                Component8Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type8,
                        parent,
                        false
                    )
                )
            }
            99999 -> {
                Component9Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type9,
                        parent,
                        false
                    )
                )
            }
            999910 -> {
                Component10Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type10,
                        parent,
                        false
                    )
                )
            }
            999911 -> {
                Component11Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type11,
                        parent,
                        false
                    )
                )
            }
            999913 -> {
                Component13Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type13,
                        parent,
                        false
                    )
                )
            }
            999916 -> {
                Component16Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type16,
                        parent,
                        false
                    )
                )
            }
            999917 -> {
                Component17Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type17,
                        parent,
                        false
                    )
                )
            }
            999919 -> {
                Component19Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type19,
                        parent,
                        false
                    )
                )
            }
            999920 -> {
                Component20Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type20,
                        parent,
                        false
                    )
                )
            }
            999921 -> {
                Component21Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type21,
                        parent,
                        false
                    )
                )
            }
            999922 -> {
                Component22Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type22,
                        parent,
                        false
                    )
                )
            }
            999923 -> {
                Component23Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type23,
                        parent,
                        false
                    )
                )
            }
            999924 -> {
                Component24Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type24,
                        parent,
                        false
                    )
                )
            }
            999925 -> {
                Component25Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type25,
                        parent,
                        false
                    )
                )
            }
            999926 -> {
                Component26Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type26,
                        parent,
                        false
                    )
                )
            }
            // Unlike its neighbours, which each have a component_type layout, Component27Holder
            // reuses the shared list_component_content layout.
            999927 -> {
                Component27Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_component_content,
                        parent,
                        false
                    )
                )
            }
            999928 -> {
                Component28Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type28,
                        parent,
                        false
                    )
                )
            }
            999929 -> {
                Component29Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type29,
                        parent,
                        false
                    )
                )
            }
            999930 -> {
                Component30Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type30,
                        parent,
                        false
                    )
                )
            }
            999931 -> {
                Component31Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type31,
                        parent,
                        false
                    )
                )
            }
            999932 -> {
                Component32Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type32,
                        parent,
                        false
                    )
                )
            }
            // Code 999933 builds the same Component29Holder with the same component_type29 layout
            // as code 999929, so both types render identically; no holder numbered 33 appears in
            // this mapping.
            999933 -> {
                Component29Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type29,
                        parent,
                        false
                    )
                )
            }
            999934 -> {
                Component34Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type34,
                        parent,
                        false
                    )
                )
            }
            999935 -> {
                Component35Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type35,
                        parent,
                        false
                    )
                )
            }
            999936 -> {
                Component36Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type36,
                        parent,
                        false
                    )
                )
            }
            999939 -> {
                Component39Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type39,
                        parent,
                        false
                    )
                )
            }
            999943 -> {
                Component43Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type43,
                        parent,
                        false
                    )
                )
            }
            999949 -> {
                Component49Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type49,
                        parent,
                        false
                    )
                )
            }
            // Highest code listed; any larger itemType goes to the else branch.
            999980 -> {
                Component80Holder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.component_type80,
                        parent,
                        false
                    )
                )
            }
            else -> {
                // Fallback for every code not listed above, including zero and negative values. An
                // unknown item type shows as a placeholder row instead of an exception stopping
                // the list.
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.aappfactory_album_groupemptytitle,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Binding goes by the holder's runtime class rather than by viewType, so every code that maps
     * to the same holder class binds the same way. Each branch passes the item's componentModel to
     * setViewHolderData, and the holders that take it are given catalogItem first.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The when is used as a statement with no else, so an EmptyViewHolder, or any holder class
        // not listed here, matches nothing and keeps its inflated layout unchanged.
        when (holder) {
            is Component1Holder -> {
                // catalogItem is assigned before setViewHolderData so it is already in place if
                // that call reads it. In the reverse order, a recycled holder would still hold the
                // value from its previous binding while filling its views.
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component2Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component3Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component4Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component5Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component6Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component7Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component8Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component9Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component10Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component11Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component13Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component16Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component17Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component19Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component20Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component21Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component22Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component23Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component24Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component25Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component26Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component27Holder -> {
                // From Component27Holder on, except for Component43Holder, only the component
                // model is passed; this adapter never gives these holders catalogItem.
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component28Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component29Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component30Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component31Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component32Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component34Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }

            is Component35Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component36Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component39Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component43Holder -> {
                // Component43Holder is the only holder after Component26Holder that also receives
                // catalogItem before its data.
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component49Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
            is Component80Holder -> {
                holder.setViewHolderData(getItem(position).componentModel)
            }
        }
    }

    /**
     * Minimal holder for unrecognised type codes. It carries only the inflated placeholder view
     * and has no bind logic, and onBindViewHolder has no case for it.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
