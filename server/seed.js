// Seeds the local Parse Server from catalogue.json: creates every class through the schema API
// (client class creation is off), then posts the rows in one batch. Uses the master key.
const catalogue = require('./catalogue.json');

const base = process.env.PARSE_URL || 'http://127.0.0.1:1337/parse';
const headers = {
  'X-Parse-Application-Id': process.env.APP_ID || 'oldhindisongs',
  'X-Parse-Master-Key': process.env.MASTER_KEY || 'local-master-key',
  'Content-Type': 'application/json',
};

const listFields = {
  title: { type: 'String' }, listClass: { type: 'String' }, url: { type: 'String' },
  isList: { type: 'Boolean' }, album: { type: 'String' }, enabled: { type: 'Boolean' },
  serialNo: { type: 'Number' },
};
const songFields = {
  title: { type: 'String' }, downloadRef: { type: 'String' },
  subFolder: { type: 'String' }, subClass: { type: 'String' },
};

async function post(path, body) {
  const res = await fetch(base + path, { method: 'POST', headers, body: JSON.stringify(body) });
  const json = await res.json();
  if (!res.ok) throw new Error(`POST ${path}: ${res.status} ${JSON.stringify(json)}`);
  return json;
}

async function main() {
  const requests = [];
  for (const [className, rows] of Object.entries(catalogue)) {
    const fields = className === 'SongsClass' ? songFields : listFields;
    await post('/schemas/' + className, { className, fields });
    for (const row of rows) requests.push({ method: 'POST', path: '/parse/classes/' + className, body: row });
  }
  const results = await post('/batch', { requests });
  const failed = results.filter((r) => !r.success);
  if (failed.length) throw new Error('batch failures: ' + JSON.stringify(failed));
  console.log(`seeded ${Object.keys(catalogue).length} classes, ${results.length} rows`);
}

main().catch((e) => { console.error(e.message); process.exit(1); });
