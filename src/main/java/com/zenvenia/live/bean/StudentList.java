/*
 * Serializable pair of public id and name strings.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class StudentList implements Serializable {
    private static final long serialVersionUID = 3703121686524901204L;
    public String id;
    public String name;
}
