/*
 * Simple fragment that inflates the fragment_place layout and reads two optional string arguments.
 */
package com.ralretro.aicourse.task.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralretro.makerzoid.R;

public class PlaceFragment extends Fragment{

	public String firstParam;
	public String secondParam;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_place, container, false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both params stay null; with arguments, missing keys also give null.
		if (getArguments() != null) {
			firstParam = getArguments().getString("param1");
			secondParam = getArguments().getString("param2");
		}
	}
}
