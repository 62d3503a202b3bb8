/*
 * Prints an array of Dog objects three times, first as given, then sorted by size, then by weight,
 * one line per print.
 */
package com.lorvilio.foxcard.android.utils;

import java.util.Arrays;

public class ArraySort {

    public static void main(String[] args, Dog[] dogs) {

        printDogs(dogs);

        // 按照dog的size排序，实现了java.util.Arrays.sort(Object[] a, Comparator c)
        Arrays.sort(dogs, new DogSizeComparator());

        printDogs(dogs);

        // 按照dog的weight排序，实现了java.util.Arrays.sort(Object[] a, Comparator c)
        Arrays.sort(dogs, new DogWeightComparator());

        printDogs(dogs);
    }

    public static void printDogs(Dog[] dogs) {
        for (Dog dog : dogs) {
            System.out.print("size=" + dog.size + " weight=" + dog.weight + " ");
        }
        System.out.println();
    }
}
