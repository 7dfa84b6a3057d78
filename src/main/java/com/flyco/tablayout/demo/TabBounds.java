package com.flyco.tablayout.demo;

public class TabBounds {
    public float left;
    public float right;
}
