/*
 * Has no fields, so it carries no values for its request.
 */
package com.obveren.kuaichudaili.domain.params;

public class AboutsUsParams {
}
