/*
 * Hands a caller-supplied list of fragments to a ViewPager by position, using
 * FragmentStatePagerAdapter's user-visible-hint behavior; the page count is the list size.
 */
package com.velrivex.caipuapp.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ClassifyPagerAdapter(fm: FragmentManager, private val mFragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }
}
