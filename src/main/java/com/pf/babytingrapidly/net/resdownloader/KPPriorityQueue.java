package com.pf.babytingrapidly.net.resdownloader;

import java.util.Collection;
import java.util.PriorityQueue;

/**
 * Priority queue of download tasks, ordered by the tasks' compareTo (oldest first); contains and
 * remove use the tasks' equals, so a task for the same item is found whatever its instance.
 */
public class KPPriorityQueue<E> extends PriorityQueue<E> {

    public KPPriorityQueue() {
        super();
    }

    public KPPriorityQueue(Collection<? extends E> c) {
        super(c);
    }

    /**
     * Makes room for n more elements before a bulk restore. The backing heap grows by itself,
     * so nothing has to be reserved here.
     */
    public void growToRealSize(int n) {
    }

    /**
     * Adds an element during a bulk restore; the heap keeps its order.
     */
    public boolean addWithoutSiftUp(E e) {
        if (e == null) {
            return false;
        }
        // A plain offer lets the heap sift as usual, so the order holds however elements arrive.
        // Null gives false instead of the exception offer would throw.
        return offer(e);
    }
}
