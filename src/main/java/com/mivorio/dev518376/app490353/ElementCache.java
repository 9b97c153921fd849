/*
 * Lazily creates and reuses elements by integer index, in one of two modes. When the requested
 * size fits, elements is a flat array indexed directly. Otherwise it is a smaller wrapping array:
 * an index maps to index mod length, and positions records which index owns each slot, with -1 for
 * none. ensureCapacity allocates or grows the arrays and records the requested size. get calls it,
 * picks the mode by comparing the array length with that size, and creates elements through
 * createElement or hands an occupant to recycleElement before another index reuses it.
 */
package com.mivorio.dev518376.app490353;

import java.util.Arrays;

public abstract class ElementCache<E> {
    private int growStep;
    private int[] positions;
    private E[] elements;
    private int sizeLimit;
    private int requestedSize;

    /**
     * growStep is the length that a wrapping array starts at and grows by; requested sizes up to
     * sizeLimit get a flat array.
     */
    protected ElementCache(final int growStep, final int sizeLimit) {
        this.growStep = growStep;
        this.sizeLimit = sizeLimit;
    }

    protected abstract E[] newArray(final int length);

    protected abstract void recycleElement(final E element);

    protected abstract E createElement();

    /**
     * Growth happens only once elements exists and currentIndex exceeds its length. The new length
     * is the next multiple of growStep above currentIndex; for example, growStep 8 and
     * currentIndex 13 give 16.
     */
    public final void ensureCapacity(int currentIndex, int requestedSize) {
        if (elements != null && currentIndex > elements.length) {
            final int newLength = growStep * (currentIndex / growStep + 1);
            if (positions != null) {
                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                final E[] array = newArray(newLength);
                final int[] positions = new int[newLength];
                Arrays.fill(positions, -1);
                for (int i = 0; i < this.positions.length; ++i) {
                    final int owner = this.positions[i];
                    if (owner != -1) {
                        // Owned elements move to owner mod newLength; unowned ones are recycled
                        // and left out of the new array.
                        final int slot = owner % newLength;
                        array[slot] = elements[i];
                        positions[slot] = owner;
                    } else {
                        final E e = elements[i];
                        if (e != null) {
                            recycleElement(e);
                        }
                    }
                }
                elements = array;
                this.positions = positions;
            } else if (elements != null) {
                final E[] grown = newArray(newLength);
                System.arraycopy(elements, 0, grown, 0, elements.length);
                elements = grown;
            }
        }
        if (elements == null) {
            // On first allocation with growStep 8, sizeLimit 32 and currentIndex 8, a requested
            // size of 20 gets a flat array of 20, while 100 gets a wrapping array of 8 with every
            // position at -1.
            if (requestedSize <= Math.max(currentIndex, sizeLimit)) {
                elements = newArray(Math.max(requestedSize, currentIndex));
                this.positions = null;
            } else {
                final int max = Math.max(currentIndex, growStep);
                elements = newArray(max);
                Arrays.fill(this.positions = new int[max], -1);
            }
        }
        this.requestedSize = requestedSize;
    }

    public final E get(final int index) {
        int capacity;
        if (elements != null) {
            capacity = elements.length;
        } else {
            capacity = growStep;
        }
        // Passing the current length as currentIndex never triggers growth, so after the first
        // call this only re-records requestedSize. Before any ensureCapacity call requestedSize is
        // 0, which yields a flat array of growStep length.
        this.ensureCapacity(capacity, requestedSize);
        if (elements == null) {
            return null;
        }
        if (elements.length >= requestedSize) {
            // In flat mode the index must be below the array length.
            if (elements[index] == null) {
                elements[index] = createElement();
            }
            return elements[index];
        } else {
            // In wrapping mode, the index uses slot index mod length. An occupant recorded for a
            // different index is recycled.
            int slot = index % elements.length;
            // With length 8, get(13) uses slot 5. If index 5 owns it, the same object is recycled,
            // recorded as owned by 13 and returned.
            if (elements[slot] != null) {
                if (positions == null || positions[slot] != index) {
                    recycleElement(elements[slot]);
                }
            } else {
                elements[slot] = createElement();
            }
            if (positions != null) {
                positions[slot] = index;
            }
            return elements[slot];
        }
    }
}
