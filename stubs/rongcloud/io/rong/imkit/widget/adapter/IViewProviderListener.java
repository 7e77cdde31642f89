// Stand-in for RongCloud IM (io.rong.imkit.widget.adapter): the listener type handed to message providers.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}
