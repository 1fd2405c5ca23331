package com.calverex.smart.country.select.api.service;

import com.calverex.smart.api.service.MicroService;

/**
 * Service API of the country selection (country list, names, dialling codes, the list page);
 * found through the service registry by this class's name.
 */
public abstract class CountrySelectService extends MicroService implements ICountrySelectService {
}
