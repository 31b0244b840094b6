// Stand-in for Google Play services' AbstractDataBuffer (Play services is not served): a list of
// results that is empty and closed once released.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T>
{
    private final List<T> m_items;
    private boolean m_closed = false;

    protected AbstractDataBuffer(List<T> items)
    {
        m_items = new ArrayList<T>(items);
    }

    public int getCount()
    {
        return m_items.size();
    }

    public T get(int position)
    {
        return m_items.get(position);
    }

    public void release()
    {
        m_closed = true;
        m_items.clear();
    }

    public boolean isClosed()
    {
        return m_closed;
    }

    @Override
    public Iterator<T> iterator()
    {
        return m_items.iterator();
    }
}
