/*
 * Shows one message in a fragment. The text comes from the "tips" entry that the creator puts in
 * the fragment's arguments before adding it.
 */
package com.bravilor.jll.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.FragmentErrorBinding

class ErrorFragment : Fragment() {

    private lateinit var binding: FragmentErrorBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or empty "tips" value becomes null here, so the message view is left with no
        // text.
        binding.message.text = arguments?.getString("tips", "")?.takeIf { it.isNotEmpty() }
    }
}
