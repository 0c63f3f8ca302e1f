/*
 * Supplies one RingtoneListFragment page to a ViewPager and records the tag the FragmentManager
 * gives each fragment it instantiates. getCachedFragment uses that map to find the live fragment
 * for a position later; before a page has been instantiated it returns null.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class TabPagerAdapter extends FragmentPagerAdapter
{

    CharSequence[] pageTitles;
    private Map<Integer, String > fragmentTags;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fragmentManager, CharSequence[] pageTitles) {
        super(fragmentManager);
        fragmentTags = new HashMap<>();
        this.fragmentManager  =fragmentManager;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged treat each page as changed and
        // rebuild it.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position)
    {
            RingtoneListFragment fragment = new RingtoneListFragment();
            fragment.setPageIndex(position);

            return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment
                = (Fragment) super
                .instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            String tag = fragment.getTag();
            // Saves the manager's tag for this position, the only key getCachedFragment has to
            // find the fragment again.
            fragmentTags.put(position, tag);
        }
        return fragment;
    }


    @Override
    public int getCount()
    {
        // Exactly one page, so pageTitles needs at least one entry.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return pageTitles[position];
    }

    public Fragment getCachedFragment(int position)
    {
        String tag = fragmentTags.get(position);
        if (tag != null)
        {
            // May still return null if the manager no longer holds a fragment with this tag.
            return fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }
}
