package com.belvitix.utils;

import java.util.List;

/**
 * Reply of Api.getAllCity: the list of city names.
 */
public class AllCity {

	List<String> result;
}
