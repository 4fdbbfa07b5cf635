package com.fenritec.common.api.service;

import com.fenritec.common.api.entry.ResultTemplate;

/**
 * The billing server's answer: code 0 for success, a message, and the data.
 */
public class PayResult<T> extends ResultTemplate<T> {
}
