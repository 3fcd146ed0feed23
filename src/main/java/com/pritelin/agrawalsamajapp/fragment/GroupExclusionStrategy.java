/*
 * Gson exclusion rule that NewsFragment uses when parsing the group list. No field is skipped by
 * its attributes, but any value whose class is java.lang.reflect.Field or Method is left out of
 * both serialization and deserialization. The stored fragment is not read here.
 */
package com.pritelin.agrawalsamajapp.fragment;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class GroupExclusionStrategy implements ExclusionStrategy {
        final NewsFragment newsFragment;

        GroupExclusionStrategy(NewsFragment fragment) {
                newsFragment = fragment;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
                return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
                return (aClass == Field.class || aClass == Method.class);
        }
}
