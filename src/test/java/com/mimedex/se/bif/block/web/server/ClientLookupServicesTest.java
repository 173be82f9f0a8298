/*
 * Builds the application's Spring context from applicationContext.xml for each test and fetches
 * the lookup, resident-information and access-control services from it by bean name, so the checks
 * cover the services as that configuration wires them. Lookups are checked with several matches,
 * single matches and unknown keys. Authorization is checked by switching the current user on
 * SubjectUtil between calls to the same service bean, then comparing which of four requested
 * actions come back.
 */
package com.mimedex.se.bif.block.web.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action;
import com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Resource;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaPerson;
import com.mimedex.se.bif.common.lookup.server.LookupRemoteService;
import com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentInformation;
import com.mimedex.se.bif.common.residentinfo.server.ResidentinfoRemoteService;
import com.mimedex.se.iac.subject.SubjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The client's lookup, resident register and authorization RPC servlets, as the application's Spring context configures them.
 */
class ClientLookupServicesTest {

    private ClassPathXmlApplicationContext context;
    private SubjectUtil subjectUtil;

    @BeforeEach
    void setUp() {
        // A new context for each test keeps one test's bean state out of the next; tearDown closes
        // it.
        context = new ClassPathXmlApplicationContext("applicationContext.xml");
        subjectUtil = context.getBean(SubjectUtil.class);
    }

    @AfterEach
    void tearDown() {
        subjectUtil.setCurrentUser(null);
        context.close();
    }

    @Test
    void employeeIsFoundByPersonalNumberAndByHsaId() throws Exception {
        final LookupRemoteService lookup = context.getBean("lookupRemoteService", LookupRemoteService.class);

        final List<HsaPerson> persons = lookup.lookupEmployeesByPersonalIdentityNumber("196811244562");
        // One personal identity number can match several employee records, and the test expects
        // both in the order shown.
        assertEquals(2, persons.size());
        assertEquals("SE2321000016-P002", persons.get(0).getId());
        assertEquals("SE2321000016-P006", persons.get(1).getId());
        assertEquals("Erik Johansson Berg", lookup.lookupEmployeeInfo("SE2321000016-P002").getName());
        // A number with no employee gives an empty list, while an unknown HSA id in
        // lookupEmployeeInfo gives null.
        assertTrue(lookup.lookupEmployeesByPersonalIdentityNumber("191212121212").isEmpty());
        assertNull(lookup.lookupEmployeeInfo("SE2321000016-X999"));
    }

    @Test
    void residentIsLookedUpWithPrivacyMarking() {
        final ResidentinfoRemoteService residentinfo = context.getBean("residentinfoRemoteService", ResidentinfoRemoteService.class);

        final ResidentInformation tolvan = residentinfo.lookup("191212121212");
        assertEquals("Tolvan", tolvan.getFirstName());
        assertEquals("Tolvansson", tolvan.getLastName());
        // The privacy marking comes back as a flag on the record; this resident's names are not
        // checked here.
        assertTrue(residentinfo.lookup("196505223450").isPrivacyMarking());
        assertNull(residentinfo.lookup("199999999999"));
    }

    @Test
    void authorizedActionsFollowTheSignedInUser() {
        final AccesscontrolBlockRemoteService accesscontrol =
                context.getBean("accesscontrolBlockRemoteService", AccesscontrolBlockRemoteService.class);
        // The request maps a resource key to the action keys asked for it, and the answer maps the
        // same key to the granted subset.
        final HashMap<String, ArrayList<String>> asked = new HashMap<String, ArrayList<String>>();
        final String gui = Resource.GuiBlock.value();
        asked.put(gui, new ArrayList<String>(Arrays.asList(Action.Add.value(), Action.Read.value(), Action.Cancel.value(),
                Action.Delete.value())));

        subjectUtil.setCurrentUser("anna");
        assertEquals(4, accesscontrol.getAuthorizedActions(asked).get(gui).size());

        subjectUtil.setCurrentUser("karin");
        // The granted actions come back as a set, so this comparison ignores order.
        assertEquals(new HashSet<String>(Arrays.asList(Action.Read.value())),
                accesscontrol.getAuthorizedActions(asked).get(gui));

        subjectUtil.setCurrentUser("johan");
        // A user granted none of the actions still gets the resource key, mapped to an empty set
        // rather than left out.
        assertTrue(accesscontrol.getAuthorizedActions(asked).get(gui).isEmpty());
    }
}
