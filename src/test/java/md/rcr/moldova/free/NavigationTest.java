/*
 * Checks that MainNavigation opens on the exam screen and that each of the five bottom-bar items
 * swaps in its own fragment.
 */
package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import md.rcr.moldova.free.fragment.ActivationFragment;
import md.rcr.moldova.free.fragment.ExamFragment;
import md.rcr.moldova.free.fragment.OthersFragment;
import md.rcr.moldova.free.fragment.StatisticsFragment;
import md.rcr.moldova.free.fragment.TaskFragment;

/** J2: the bottom bar's five tabs, the exam tab first. */
public class NavigationTest extends AppTestSupport {
    @Test
    public void eachTabShowsItsScreen() {
        ActivityController<MainNavigation> nav = startApp(R.id.iibLanguageRomaniaMain);
        assertEquals(ExamFragment.class, shownFragment(nav).getClass());
        assertEquals(TaskFragment.class, tab(nav, R.id.navigation_task).getClass());
        assertEquals(StatisticsFragment.class, tab(nav, R.id.navigation_statistics).getClass());
        assertEquals(ActivationFragment.class, tab(nav, R.id.navigation_activation).getClass());
        assertEquals(OthersFragment.class, tab(nav, R.id.navigation_others).getClass());
        // Returning to the exam tab last shows that switching back brings the exam fragment again.
        assertEquals(ExamFragment.class, tab(nav, R.id.navigation_exam).getClass());
    }
}
