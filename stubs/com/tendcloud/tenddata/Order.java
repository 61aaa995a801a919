/*
 * Stand-in for TalkingData's order record (an outside service, not available here).
 */
package com.tendcloud.tenddata;

public class Order {
    private final StringBuilder text;

    private Order(String orderId, int amount, String currency) {
        text = new StringBuilder("order " + orderId + " " + amount + " " + currency);
    }

    public static Order createOrder(String orderId, int amount, String currency) {
        return new Order(orderId, amount, currency);
    }

    public Order addItem(String itemId, String category, int unitPrice, int count) {
        text.append(" item ").append(itemId).append(' ').append(category).append(' ')
                .append(unitPrice).append('x').append(count);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
