/*
 * Marker type for queued work that can be both sorted and run.
 */
package com.rennolix.pdfreader.view;

interface Operation extends Comparable, Runnable {
}
