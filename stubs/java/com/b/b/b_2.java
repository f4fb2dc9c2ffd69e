package com.b.b;

/** Stand-in for the loader library's callback: the screens override a(url, object, status). */
public class b_2<T> {
    public void a(String url, T object, c_2 status) {
    }
}
