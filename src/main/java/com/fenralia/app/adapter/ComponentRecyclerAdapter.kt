/*
 * Turns a list of component items into rows: each item's integer type code chooses a view holder
 * class and the layout it inflates, and the holder is then filled from the item's componentModel.
 * The flow runs from getItemViewType, which reports the item's itemType, to onCreateViewHolder,
 * which maps that code to a holder, and on to onBindViewHolder, which finds the holder's runtime
 * class and passes it the data. The adapter-wide catalogItem is the only state shared across rows.
 * Before binding, it is copied into the holder types that have that property. A code with no
 * matching branch produces an empty placeholder row, not an error.
 */
package com.fenralia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.Component29Holder
import com.fenralia.app.model.adaptor.IRecyclerViewComponent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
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
import com.fenralia.app.newsmodule.adaptor.component.Component8Holder
import com.fenralia.app.newsmodule.adaptor.component.Component9Holder

/**
 * Open and generic over any IRecyclerViewComponent, so subclasses can narrow the item type or
 * override the three callbacks. Item lookup by position comes from BaseRecyclerAdapterX through
 * getItem. Each item must expose both itemType and componentModel.
 */
open class ComponentRecyclerAdapter<T : IRecyclerViewComponent>(context: Context) : BaseRecyclerAdapterX<T>(context) {
    /**
     * Context shared by every row, null until a caller assigns it. It has no custom setter and
     * triggers no notify call, so a new value reaches a row only when that row is next bound. Rows
     * already on screen keep the old value until RecyclerView rebinds them.
     */
    var catalogItem: CatalogItem? = null

    /**
     * The type codes form a sparse set, not a range. Types 12, 14, 15, 18, 33 and 37 and the
     * numbers after 39 have no branch of their own, except 43 and 49. For example, code 999914
     * falls through to the else branch. Each layout is inflated against parent with attachToRoot
     * false: RecyclerView attaches the view itself, and passing parent lets the root's layout
     * params be resolved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every when branch, including else, assigns this variable, so it is always initialized by
        // the time it is returned.
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            // Single-digit types use the form 9999N (99991 to 99999). Types 10 and above use 9999
            // followed by the number (999910, 999911 and so on). Types 1, 2, 3, 6 and 27 share
            // list_component_content; the others use their own component_typeN layout.
            99991 -> {
                holder = Component1Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_component_content, parent, false)
                )
            }

            99992 -> {
                holder = Component2Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_component_content, parent, false)
                )
            }

            // Two codes map to the same holder class. Binding dispatches on holder class, not on
            // the code, so rows of type 999912 and 99993 are filled the same way. RecyclerView
            // still pools them separately because their view types differ.
            999912, 99993 -> {
                holder = Component3Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_component_content, parent, false)
                )
            }

            // From this branch on, most types use a dedicated component_typeN layout. Renaming a
            // holder therefore means keeping this layout choice, the code here and the class check
            // in onBindViewHolder in step.
            99994 -> {
                holder = Component4Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type4, parent, false)
                )
            }

            99995 -> {
                holder = Component5Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type5, parent, false)
                )
            }

            99996 -> {
                holder = Component6Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_component_content, parent, false)
                )
            }

            99997 -> {
                holder = Component7Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type7, parent, false)
                )
            }

            99998 -> {
                holder = Component8Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type8, parent, false)
                )
            }

            99999 -> {
                holder = Component9Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type9, parent, false)
                )
            }

            // Compare codes as whole numbers: 999910 is type 10, not type 1 with a trailing zero.
            // Type 1 is 99991, with five digits.
            999910 -> {
                holder = Component10Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type10, parent, false)
                )
            }

            999911 -> {
                holder = Component11Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type11, parent, false)
                )
            }

            999913 -> {
                holder = Component13Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type13, parent, false)
                )
            }

            999916 -> {
                holder = Component16Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type16, parent, false)
                )
            }

            999917 -> {
                holder = Component17Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type17, parent, false)
                )
            }

            999919 -> {
                holder = Component19Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type19, parent, false)
                )
            }

            999920 -> {
                holder = Component20Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type20, parent, false)
                )
            }

            999921 -> {
                holder = Component21Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type21, parent, false)
                )
            }

            999922 -> {
                holder = Component22Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type22, parent, false)
                )
            }

            999923 -> {
                holder = Component23Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type23, parent, false)
                )
            }

            999924 -> {
                holder = Component24Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type24, parent, false)
                )
            }

            999925 -> {
                holder = Component25Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type25, parent, false)
                )
            }

            999926 -> {
                holder = Component26Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type26, parent, false)
                )
            }

            // Type 27 returns to the shared list_component_content layout rather than a
            // component_type27 one.
            999927 -> {
                holder = Component27Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_component_content, parent, false)
                )
            }

            999928 -> {
                holder = Component28Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type28, parent, false)
                )
            }

            999929 -> {
                holder = Component29Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type29, parent, false)
                )
            }

            999930 -> {
                holder = Component30Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type30, parent, false)
                )
            }

            999931 -> {
                holder = Component31Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type31, parent, false)
                )
            }

            999932 -> {
                holder = Component32Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type32, parent, false)
                )
            }

            999934 -> {
                holder = Component34Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type34, parent, false)
                )
            }

            999935 -> {
                holder = Component35Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type35, parent, false)
                )
            }

            999936 -> {
                holder = Component36Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type36, parent, false)
                )
            }

            999939 -> {
                holder = Component39Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type39, parent, false)
                )
            }
            999943 -> {
                holder = Component43Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_type43, parent, false)
                )
            }
            // Written as a single expression but identical in effect to the block branches above:
            // inflate component_type49 and wrap it in Component49Holder.
            999949 -> holder = Component49Holder(LayoutInflater.from(parent.context)
                .inflate(R.layout.component_type49, parent, false))
            else -> holder = BlankViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.aappfactory_album_groupemptytitle, parent, false)
            )
        }
        return holder
    }

    /**
     * The superclass bind runs first, then the holder's runtime class picks the branch. Each
     * branch fetches the item again with getItem(position) and hands its componentModel to the
     * holder. This only works because RecyclerView reuses a holder solely for items of the same
     * view type. If the itemType and holder class disagree, the row gets the wrong holder's
     * rendering or none at all.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Holders for types 1 through 26, plus 43, receive catalogItem before their data. Because
        // the assignment comes first, catalogItem is already in place if setViewHolderData reads
        // it. Swapping the two lines would let such a holder bind against a stale value from its
        // previous use.
        if (holder is Component1Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component2Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component3Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component4Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component5Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component6Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component7Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component8Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component9Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component10Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component11Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component13Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component16Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component17Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component19Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component20Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component21Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component22Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component23Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component24Holder) {
            // Same steps as the neighbouring branches, written with named locals. The holder gets
            // catalogItem first and then the item's componentModel.
            val component24Holder = holder
            component24Holder.catalogItem = catalogItem
            val c24ci = getItem(position).componentModel
            component24Holder.setViewHolderData(c24ci)
        } else if (holder is Component25Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component26Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component27Holder) {
            // Branches from type 27 through 39, and type 49, pass only componentModel; catalogItem
            // is not assigned to these holders. Adding catalogItem to one of them means adding the
            // assignment here, ahead of setViewHolderData.
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component28Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component29Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component30Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component31Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component32Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component34Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component35Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component36Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component39Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        } else if (holder is Component43Holder) {
            // Type 43 is the exception among the later types: it receives catalogItem, just like
            // types 1 to 26.
            holder.catalogItem = catalogItem
            holder.setViewHolderData((getItem(position).componentModel))
        }else if (holder is Component49Holder) {
            holder.setViewHolderData((getItem(position).componentModel))
        }

    }

    /**
     * The item's own itemType is passed straight to RecyclerView as the view type, with no
     * translation or bounds check. For example, an item with itemType 99994 makes
     * onCreateViewHolder inflate component_type4 into a Component4Holder, and the Component4Holder
     * branch then binds it. A value missing from the mapping yields a blank row.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position).itemType)
    }

    /**
     * Placeholder holder for unmapped type codes. It wraps the inflated empty layout and carries
     * no data, so nothing is bound into it here.
     */
    class BlankViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
