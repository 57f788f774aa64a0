/*
 * Runs ConvenientServiceDao against the app's database under Robolectric. Twelve inserted rows
 * must come back newest first, ten to a page, then survive an update, deletion by entity and by
 * id, and an upgrade that leaves the table empty but still writable. The dao is closed in finally
 * even when an assert fails.
 */
package com.mellerex.hz12345Public.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellerex.hz12345Public.db.DatabaseHelper;
import com.mellerex.hz12345Public.entity.ConServiceEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConvenientServiceDaoTest {

	@Test
	public void storesPagesUpdatesAndDeletes() {
		ConvenientServiceDao dao = ConvenientServiceDao.getInstance(RuntimeEnvironment.getApplication());
		try {
			for (int i = 1; i <= 12; i++) {
				ConServiceEntity entity = new ConServiceEntity();
				entity.setName("service" + i);
				dao.add(entity);
			}
			assertEquals(12, dao.count());
			List<ConServiceEntity> all = dao.queryAll();
			assertEquals("service12", all.get(0).getName());
			// Page 0 holds service12 down to service3; page 1 holds the last two, so service1 is
			// at index 1.
			List<ConServiceEntity> first = dao.queryByPage(0);
			assertEquals(10, first.size());
			assertEquals("service12", first.get(0).getName());
			List<ConServiceEntity> second = dao.queryByPage(1);
			assertEquals(2, second.size());
			assertEquals("service1", second.get(1).getName());

			ConServiceEntity oldest = second.get(1);
			oldest.setName("renamed");
			dao.upe(oldest);
			// Newest first, so the renamed oldest row is the last of twelve, index 11.
			assertEquals("renamed", dao.queryAll().get(11).getName());

			assertTrue(dao.exist(oldest));
			dao.del(oldest);
			assertFalse(dao.exist(oldest));
			ConServiceEntity newest = all.get(0);
			dao.delbyid(String.valueOf(newest.getId()));
			assertFalse(dao.exist(newest));
			// Two deletions leave 10 of the 12 rows.
			assertEquals(10, dao.count());

			DatabaseHelper helper = dao.getHelper();
			// Upgrading from version 1 to 2 must empty the table, and it must accept a new insert
			// afterwards.
			helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
			assertEquals(0, dao.count());
			dao.add(oldest);
			assertEquals(1, dao.count());
		} finally {
			dao.Close();
		}
	}
}
