package com.b.b;

/** Stand-in for the loader library's status of a request, which no screen reads. */
public class c_2 {
}
