/*
 * Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation, AndroidX build), which
 * no registry here serves. The project only uses it as the type of a fragment to start.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
