/*
 * Stand-in for the outside GWT framework's PersonalIdentityNumberValidator: checks a Swedish
 * personal identity (or coordination) number written as YYYYMMDDNNNN, optionally with '-' or '+'
 * before the last four digits, by its form and its check digit (Luhn over the last ten digits).
 */
package com.mimedex.se.iac.gwt.framework.client.validation;

import com.mimedex.se.iac.gwt.framework.client.common.PersonalIdentityStatus;

public class PersonalIdentityNumberValidator {

    public PersonalIdentityStatus isPersonalIdentityNumber(final String number) {
        if (number == null) {
            return PersonalIdentityStatus.Invalid;
        }
        final String digits = number.trim().replaceFirst("^(\\d{8})[-+](\\d{4})$", "$1$2");
        if (!digits.matches("^(18|19|20)\\d{2}(0[1-9]|1[0-2])\\d{6}$")) {
            return PersonalIdentityStatus.Invalid;
        }
        int sum = 0;
        for (int i = 2; i < 12; i++) {
            int digit = digits.charAt(i) - '0';
            if (i % 2 == 0) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0 ? PersonalIdentityStatus.Ok : PersonalIdentityStatus.ChecksumError;
    }
}
