package com.example.xylogistics.adapter;

/**
 * The payment-confirm dialogs declare a field of this type and never use it; nothing is asked of
 * it.
 */
public class PaymentConfirmAdapter {
}
