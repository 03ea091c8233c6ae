/*
 * Four private fields with getters and setters, plus the public no-argument constructor that
 * reflective bean filling needs.
 */
package com.ex.framework;

import java.time.LocalDate;

/**
 * A plain bean for the example and the tests.
 */
public class User {

    private Long id;
    private String name;
    /**
     * A primitive, so it is never null: BeanMapUtils.toBean leaves it false for a null map value,
     * and its field type is boolean.class.
     */
    private boolean active;
    private LocalDate birthday;

    public User() {
    }

    public User(Long id, String name, boolean active, LocalDate birthday) {
        this.id = id;
        this.name = name;
        this.active = active;
        this.birthday = birthday;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The is prefix still yields the field name active through LambdaUtils.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public LocalDate getBirthday() {
        return birthday;
    }

    public void setBirthday(LocalDate birthday) {
        this.birthday = birthday;
    }
}
