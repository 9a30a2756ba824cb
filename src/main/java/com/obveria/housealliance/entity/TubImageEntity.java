/*
 * Declares an empty class with no fields or methods.
 */
package com.obveria.housealliance.entity;

public class TubImageEntity {
}
