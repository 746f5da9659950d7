/*
 * Has no fields, so only its type carries any meaning.
 */
package com.obveren.kuaichudaili.domain.event;

public class TixianMsg {
}
