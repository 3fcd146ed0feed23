/*
 * Gson exclusion rule used when parsing the group list: any value whose declared class is
 * java.lang.reflect.Field or Method is skipped, and no field is ever skipped by its own
 * attributes.
 */
package com.pritelin.agrawalsamajapp.fragments;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class GroupExclusionStrategy implements ExclusionStrategy {
	private final PendingRequestsFragment pendingRequestsFragment;

	GroupExclusionStrategy(PendingRequestsFragment pendingRequestsFragment) {
		this.pendingRequestsFragment = pendingRequestsFragment;
	}
	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return (clazz == Field.class || clazz == Method.class);
	}

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return false;
	}
}
