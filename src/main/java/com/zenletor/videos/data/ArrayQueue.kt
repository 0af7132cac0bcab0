/*
 * Holds elements first-in, first-out in a circular array whose size stays a power of two, so
 * indexes wrap with a bit mask. add writes at tail and grows the array the moment it fills, and
 * poll reads from head.
 */
package com.zenletor.videos.data

open class ArrayQueue<T> {
    var elements: Array<Any?> = arrayOfNulls(16)
    var head = 0
    var tail = 0

    fun add(element: T) {
        elements[tail] = element
        // The mask wraps correctly only while elements.size is a power of two. When tail meets
        // head right after a write, the array is full, so grow runs at once and head == tail can
        // only ever mean empty.
        tail = (tail + 1) and (elements.size - 1)
        if (tail == head) {
            grow()
        }
    }

    // Doubles the capacity and unwraps the ring so that head lands at index 0
    fun grow() {
        val oldSize = elements.size
        val newElements: Array<Any?> = arrayOfNulls(oldSize shl 1)
        // Example: size 16, full, head 5. Slots 5..15 move to 0..10, slots 0..4 move to 11..15,
        // and tail becomes 16.
        elements.copyInto(destination = newElements, startIndex = head, endIndex = oldSize)
        elements.copyInto(
            destination = newElements, destinationOffset = oldSize - head, endIndex = head
        )
        elements = newElements
        head = 0
        tail = oldSize
    }

    val isEmpty: Boolean
        get() = head == tail

    @Suppress("UNCHECKED_CAST")
    fun poll(): T? {
        if (head == tail) return null
        val ret = elements[head] as T
        // Clearing the slot stops the queue from holding a reference to the removed element.
        elements[head] = null
        head = (head + 1) and (elements.size - 1)
        return ret
    }
}
