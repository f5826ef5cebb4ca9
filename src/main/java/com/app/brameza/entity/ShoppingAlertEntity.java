package com.app.brameza.entity;

/**
 * This class has no fields or methods, so instances carry no data.
 */
public class ShoppingAlertEntity {
}
